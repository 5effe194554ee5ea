#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs onto the class paths, compiles the resources with
# Debian's aapt, checks that they carry the ids that src/main/java/.../R.java names, and writes
# Robolectric's test_config.properties.
set -euo pipefail
T=target
rm -rf $T/aar $T/r-all $T/generated-sources/r
mkdir -p $T/aar $T/r-all $T/generated-sources/r $T/classes $T/test-classes/com/android/tools

res=(-S src/main/res)
packages=()
main=" $(tr ':' ' ' < $T/aars-main.txt) "
for aar in $(tr ':' ' ' < $T/aars-test.txt); do
  dir=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=$T/test-classes
  [[ "$main" == *" $aar "* ]] && out=$T/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $out
  done
  [ "$out" = $T/classes ] || continue
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done

aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/r-all -m -F $T/resources.ap_

# Library code reads its own <package>.R; the app's R is the given R.java.
(cd $T/r-all && find . -name R.java ! -path ./com/symedex/customer/R.java -exec cp --parents {} ../generated-sources/r/ \;)

# Every resource the app defines (pinned in public.xml) must carry the id that the given R.java names.
python3 - <<'EOF'
import re, sys
def ids(path):
    out, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m: kind = m.group(1)
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m: out[(kind, m.group(1))] = int(m.group(2), 0)
    return out
given = ids("src/main/java/com/symedex/customer/R.java")
built = ids("target/r-all/com/symedex/customer/R.java")
pinned = re.findall(r'<public type="(\w+)" name="([\w.]+)"', open("src/main/res/values/public.xml").read())
bad = [f"R.{k}.{n}: R.java {given.get((k, n))}, built {built.get((k, n))}"
       for k, n in ((k, n.replace(".", "_")) for k, n in pinned) if given.get((k, n)) != built.get((k, n))]
if bad:
    sys.exit("resource ids differ from R.java:\n" + "\n".join(bad))
EOF

base=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$base/$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.symedex.customer
EOF

#!/usr/bin/env bash
# Unpacks the AARs that copy-dependencies put in <build>/aars (and <build>/aars-test for the test
# scope): their classes go into <build>/classes (<build>/test-classes), their resources are linked
# with the app's own by Debian's aapt, which writes every R class (the app's, each library's and
# com.roughike.bottombar's) and the resource package that Robolectric reads through
# com/android/tools/test_config.properties.
set -euo pipefail
build=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$build/classes" "$build/test-classes/com/android/tools" "$build/generated-sources/r" "$build/unpacked"
res=(-S "$root/src/main/res")
packages=com.roughike.bottombar
for aar in "$build"/aars-test/*.aar; do
  name=$(basename "$aar" .aar)
  classes="$build/classes"
  [ -f "$build/aars/$name.aar" ] || classes="$build/test-classes"
  dir="$build/unpacked/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$package" ]; then packages="$packages:$package"; fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$build/generated-sources/r" \
  -F "$build/resources.ap_" --custom-package selvonex.abbas.unfollowyab --extra-packages "$packages"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$build/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=selvonex.abbas.unfollowyab
PROPS

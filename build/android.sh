#!/usr/bin/env bash
# The Android part of the Maven build: unpacks every AAR that target/aar-list.txt names (classes
# into target/classes, test-scope ones into target/test-classes), links all resources with aapt
# (app first, then stubs/, then the AARs) into R classes and a resource apk, and points
# Robolectric at them.
set -euo pipefail
FRAMEWORK_RES=$1
T=target
mkdir -p $T/classes $T/test-classes $T/aar $T/tmp $T/generated-sources/r $T/test-classes/com/android/tools
res_args=(-S src/main/res)
[ -d stubs/res ] && res_args+=(-S stubs/res)
packages=com.frame.baselibrary:com.example.login:com.example.share:com.aspsine.swipetoloadlayout
while read -r line; do
  path=$(grep -o '/[^ ]*\.aar' <<<"$line" || true)
  [ -n "$path" ] || continue
  out=$T/classes
  grep -q ':test:' <<<"$line" && out=$T/test-classes
  dir=$T/aar/$(basename "$path" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$path" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    # aapt v1 reads ids in values files only in the <item type="id"> form
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  fi
  # the old support libraries lend ARouter their classes only
  [[ $path == */com/android/support/* || $path == */android/arch/* || $out == $T/test-classes ]] && continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  fi
done < $T/aar-list.txt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK_RES" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renvatia.book
EOF

#!/usr/bin/env bash
# Unpacks the support libraries' AARs that Maven copied to target/aars: their classes go to
# target/classes, and aapt makes R.java for the app and each library package, and the resource
# package that Robolectric loads (target/resources.ap_). The test libraries' AARs, in
# target/test-aars, only give their classes, to target/test-classes.
set -euo pipefail
cd "$(dirname "$0")"
res=(); pkgs=()
mkdir -p target/aar target/classes target/test-classes target/generated-sources/r
for aar in target/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > target/aar/test.jar && unzip -qo target/aar/test.jar -d target/test-classes
done
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'; fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

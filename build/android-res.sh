#!/usr/bin/env bash
# Puts each unpacked AAR's classes.jar in the class path (target/classes) and runs Debian's aapt over
# src/main/res and the AARs' res/, making R.java for the app's packages and the resource package that
# Robolectric loads (named in com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$base/target}
mkdir -p "$out/aars" "$out/classes/com/android/tools" "$out/generated-sources/r" "$out/merged"
res_args=(-S "$base/src/main/res")
pkgs=(com.fenrorel.ftsdk com.ezopenlibrary com.sollatec.library)
for f in "$out"/aar-files/*.aar; do
  [ -f "$f" ] || continue
  d="$out/aars/$(basename "$f" .aar)"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for d in "$out"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  stamp="$d/.unzipped"
  if [ ! -f "$stamp" ]; then
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out/aar-classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out/aar-classes"; done
    touch "$stamp"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs+=("$pkg")
    res_args+=(-S "$d/res")
  fi
done
mkdir -p "$out/aar-classes" && cp -a "$out/aar-classes/." "$out/classes/"
# the app's assets, with cordova.js from the npm registry's cordova-android package
rm -rf "$out/assets"; mkdir -p "$out/assets"
[ -d "$base/src/main/assets" ] && cp -a "$base/src/main/assets/." "$out/assets/"
js="$base/target/npm/package/templates/project/assets/www/cordova.js"
if [ ! -f "$js" ]; then
  mkdir -p "$base/target/npm"
  (cd "$base/target/npm" && npm pack -q cordova-android@10.1.1 >/dev/null && tar -xzf cordova-android-10.1.1.tgz package/templates/project/assets/www/cordova.js)
fi
mkdir -p "$out/assets/www"; cp "$js" "$out/assets/www/cordova.js"
assets=(-A "$out/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$out/resources.ap_"
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.fenrorel.phonecn
PROPS

#!/bin/bash
# Unpacks the AARs' classes onto the class paths and makes R from src/main/res and the AARs' res with Debian's aapt.
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
explode() { # dir-with-aars  classes-dest
  local src=$1 dest=$2 f name x
  mkdir -p "$dest"
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar); x="$src/$name"
    rm -rf "$x"; mkdir -p "$x"; (cd "$x" && jar xf "$f")
    for j in "$x"/classes.jar "$x"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$dest" && jar xf "$j"); fi
    done
  done
}
explode "$TARGET/aars" "$TARGET/classes"
explode "$TARGET/aars-test" "$TARGET/test-classes"
rm -rf "$TARGET/classes/META-INF/MANIFEST.MF" "$TARGET/test-classes/META-INF/MANIFEST.MF"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
RES_ARGS=(-S "$BASE/src/main/res"); EXTRA=()
if [ -d "$BASE/src/main/assets" ]; then RES_ARGS+=(-A "$BASE/src/main/assets"); fi
for d in "$TARGET"/aars/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -n "$pkg" ]; then EXTRA+=("$pkg"); fi
done
mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${EXTRA[*]}")" -F "$TARGET/resources.ap_"
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
android_merged_assets=$BASE/src/main/assets
P

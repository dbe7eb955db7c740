#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources (mvn ... generate-sources|compile|test).
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}/ into
#     target/aars/<name>/ and its classes.jar + libs/*.jar into target/classes (test-only AARs:
#     target/test-classes): kotlinc and javac both have those folders on their class path;
#  2. compiles src/main/res and each AAR's res/ with aapt2 (Debian package aapt), links them
#     (app last = highest priority) into target/android/app.ap_, writes R.java for the app package
#     and, from each AAR's R.txt, a small R.java for each AAR package;
#  3. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}
HERE=$(cd "$(dirname "$0")" && pwd)
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
OUT=$TARGET/android
GEN=$TARGET/generated-sources/r

command -v "$AAPT2" >/dev/null || { echo "aapt2 not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "framework resources not found: $FRAMEWORK" >&2; exit 1; }

manifest_pkg() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

rm -rf "$OUT" "$GEN" "$TARGET/aars"
mkdir -p "$OUT/flat" "$GEN" "$TARGET/classes" "$TARGET/test-classes/com/android/tools"

# 1. classes
for scope in main test; do
  dst=$TARGET/classes; [ $scope = test ] && dst=$TARGET/test-classes
  for aar in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -f "$TARGET/aar-files/main/$name.aar" ] && continue
    d=$TARGET/aars/$name; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    echo "$scope" > "$d/.scope"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dst" -x 'META-INF/MANIFEST.MF' 2>&1 | { grep -v "caution: excluded filename not matched" || true; }
    done
  done
done

# 2. resources. Overlays (-R): the last one wins, so AARs first (in the order Maven listed them,
#    dependencies before dependents is not guaranteed; conflicts between AARs are rare), app last.
APP_PKG=$(manifest_pkg "$MANIFEST")
OVERLAYS=()
LIBS=()
for d in "$TARGET"/aars/*/; do
  [ "$(cat "$d".scope)" = main ] || continue
  name=$(basename "$d")
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    "$AAPT2" compile --dir "$d"res -o "$OUT/flat/$name.flata"
    OVERLAYS+=(-R "$OUT/flat/$name.flata")
  fi
  [ -s "$d"R.txt ] && LIBS+=("$d")
done
if [ -d "$BASEDIR/src/main/res" ]; then
  "$AAPT2" compile --dir "$BASEDIR/src/main/res" -o "$OUT/flat/app.flata"
  OVERLAYS+=(-R "$OUT/flat/app.flata")
fi
ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

"$AAPT2" link -o "$OUT/app.ap_" -I "$FRAMEWORK" --manifest "$MANIFEST" \
  --auto-add-overlay --non-final-ids --java "$GEN" --output-text-symbols "$OUT/R.txt" \
  "${ASSETS[@]}" "${OVERLAYS[@]}" 2>&1 | grep -v "Unknown chunk type '200'" || true
[ -f "$OUT/app.ap_" ] || { echo "aapt2 link failed" >&2; exit 1; }

for d in "${LIBS[@]}"; do
  p=$(manifest_pkg "$d"AndroidManifest.xml)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] || continue
  mkdir -p "$GEN/${p//.//}"
  awk -v pkg="$p" -v out="$GEN/${p//.//}/R.java" -f "$HERE/gen-r.awk" "$OUT/R.txt" "$d"R.txt
done

# 3. Robolectric finds the linked resources through this file (binary resources mode, the default)
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/app.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-res: linked against $FRAMEWORK; R for $APP_PKG + ${#LIBS[@]} AAR packages"

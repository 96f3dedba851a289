#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml), after maven-dependency-plugin
# copied the main AARs to target/aar-files, the support-library AARs (Glide 3's) to
# target/support-aar-files and the test-only AARs to target/test-aar-files. It:
#  1. unzips each AAR into target/aar/<name>/ and adapts its res/ to aapt v1;
#  2. extracts every main and support AAR's classes.jar (+ libs/*.jar) into target/classes and
#     every test AAR's into target/test-classes (so they are on the compile and test class paths);
#  3. runs aapt over src/main/res + each main AAR's res/ (not the support ones), writing R.java for
#     the app package and every AAR package to target/generated-sources/r and the binary
#     resources to target/resources.ap_;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
BASEDIR=$(cd "${1:?usage: build-res.sh BASEDIR}" && pwd)
TARGET="$BASEDIR/target"
MANIFEST="$BASEDIR/src/main/AndroidManifest.xml"
RES="$BASEDIR/src/main/res"
ASSETS="$BASEDIR/src/main/assets"
GEN="$TARGET/generated-sources/r"
AAPT="${AAPT:-aapt}"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"

command -v "$AAPT" >/dev/null || { echo "build-res: aapt not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-res: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# unzip_aar FILE -> prints the directory it was unzipped to
unzip_aar() {
  local f=$1 d="$TARGET/aar/$(basename "$1" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
    if [ -d "$d/res" ]; then
      # aapt v1 predates spellings that aapt2-built AARs use:
      #   <id name="x"/>                          -> <item type="id" name="x"/>
      #   <attr format=".." name="android:x"/>    -> <attr name="android:x"/> (no re-declared format)
      #   android:lStar (API 31), unknown to the API 29 framework -> dropped
      #   a forward "@id/x" in a layout           -> "@+id/x"
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -E -i \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e '/android:lStar/d' {} +
      find "$d/res" -name '*.xml' -exec sed -i -e 's#[[:space:]]android:lStar="[^"]*"##g' {} +
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
    fi
  fi
  echo "$d"
}

# extract_classes AAR_DIR DEST: the AAR's classes.jar and libs/*.jar into DEST
extract_classes() {
  local j
  mkdir -p "$2"
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && (cd "$2" && jar xf "$j" && rm -f META-INF/MANIFEST.MF)
  done
  return 0
}

APP_PKG=$(pkg_of "$MANIFEST")
res_args=(-S "$RES")
extra=()
for f in $(ls "$TARGET"/aar-files/*.aar 2>/dev/null | sort); do
  d=$(unzip_aar "$f")
  extract_classes "$d" "$TARGET/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && extra+=("$p")
done
for f in $(ls "$TARGET"/support-aar-files/*.aar 2>/dev/null | sort); do
  extract_classes "$(unzip_aar "$f")" "$TARGET/classes"
done
for f in $(ls "$TARGET"/test-aar-files/*.aar 2>/dev/null | sort); do
  extract_classes "$(unzip_aar "$f")" "$TARGET/test-classes"
done

extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
assets_args=(); ASSETS_DIR="$TARGET/empty-assets"
if [ -d "$ASSETS" ]; then assets_args=(-A "$ASSETS"); ASSETS_DIR="$ASSETS"; fi
mkdir -p "$GEN" "$TARGET/empty-assets" "$TARGET/test-classes/com/android/tools"

"$AAPT" package -f -m --auto-add-overlay \
  --extra-packages "$extra_csv" \
  -M "$MANIFEST" "${res_args[@]}" "${assets_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" -F "$TARGET/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS_DIR
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "build-res: linked $((${#res_args[@]} / 2)) res dirs; R for $APP_PKG and ${#extra[@]} AAR packages"

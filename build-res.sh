#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks each AAR's classes.jar into target/classes
# (Maven puts no AAR on a class path), then has Debian's aapt make R and the resource package that
# Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/aars"
stamp="$T/aars/.unpacked"
aars=$(ls "$T"/aars/*.aar 2>/dev/null || true)
if [ ! -f "$stamp" ] || [ "$aars" != "$(cat "$stamp")" ]; then
  # Another set of AARs: classes of the old set must not stay behind, so everything is compiled anew.
  rm -rf "$T/classes" && mkdir -p "$T/classes"
  for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    tmp=$(mktemp -d)
    unzip -qo "$aar" classes.jar -d "$tmp" 2>/dev/null || { rm -rf "$tmp"; continue; }
    (cd "$T/classes" && jar xf "$tmp/classes.jar" && rm -rf META-INF/*.kotlin_module.tmp)
    rm -rf "$tmp"
  done
  echo "$aars" > "$stamp"
fi
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXTRA=$(grep -v "^#" res-packages.txt | paste -sd: -)
# An AAR whose package res-packages.txt lists has its resources compiled with the app's (the app's win).
# Two spellings Debian's aapt (Android 10) does not take are mended in the unpacked copy: `<id name=..>`
# items, a format on an android: attr (ConstraintLayout's), and `android:lStar` (API 31), absent from its framework-res: androidx.core's ColorStateListItem
# keeps the R field it reads under that name through a float attribute of its own, `android_lStar`.
LIBRES=()
rm -rf "$T/aar-res" && mkdir -p "$T/aar-res"
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  pkg=$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
  grep -qx "$pkg" res-packages.txt && unzip -l "$aar" 'res/*' >/dev/null 2>&1 || continue
  unzip -qo "$aar" 'res/*' -d "$T/aar-res/$pkg"
  find "$T/aar-res/$pkg/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
  LIBRES+=(-S "$T/aar-res/$pkg/res")
done
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${LIBRES[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
PROPS

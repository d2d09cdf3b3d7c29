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
# AARs whose classes read their own attrs/styleables when inflated from XML (player overlay layouts):
# their res/ is compiled with the app's; Debian's aapt refuses a format on android: attrs, so it is dropped.
LIBRES=""
for n in constraintlayout recyclerview customview-poolingcontainer cardview lottie; do
  aar=$(ls "$T"/aars/$n-[0-9]*.aar 2>/dev/null | head -1) || true
  [ -n "$aar" ] || continue
  d="$T/aar-res/$n"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" 'res/*' -d "$d"
  find "$d/res" -name '*.xml' -exec sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  LIBRES="$LIBRES -S $d/res"
done
EXTRA=$(grep -v "^#" res-packages.txt | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $LIBRES -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
PROPS

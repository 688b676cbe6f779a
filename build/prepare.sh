#!/bin/bash
# Lays out what the compilers and Robolectric read: the sources less those left out, the AARs' classes,
# R from aapt2 and the resource APK. Run by Maven (exec-maven-plugin) in generate-sources.
set -e
left_out="$1"; framework="$2"
cd "$(dirname "$0")/.."
t=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2

rm -rf $t/sources && mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/res
cp -r src/main/java $t/sources
(cd $t/sources && rm -f ${left_out//,/ })

flats=(); packages=()
for aar in $t/aars/*.aar; do
  d=$t/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$d/res.zip" ] || $AAPT2 compile --dir "$d/res" -o "$d/res.zip"
    flats+=(-R "$d/res.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

$AAPT2 compile --dir src/main/res -o $t/res/app.zip
extra=$(IFS=:; echo "${packages[*]}")
# -0 .MP3: the pinyin sounds stay stored, so AssetManager.openFd can open them.
$AAPT2 link -I "$framework" -0 .MP3 --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${flats[@]}" -R $t/res/app.zip $([ -d src/main/assets ] && echo -A src/main/assets) --extra-packages "$extra" \
  --java $t/generated-sources/r -o $t/resources.ap_
# aapt2 writes UTF-8 entry names without the zip's UTF-8 flag, and Robolectric then reads them as
# Latin-1: set the flag, so assets such as pinyin/ā.MP3 are found by their names.
python3 - $t/resources.ap_ <<'PY'
import os, sys, zipfile
apk = sys.argv[1]
with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(apk + '.tmp', 'w') as zout:
    for info in zin.infolist():
        data = zin.read(info)
        if not info.flag_bits & 0x800:
            info.filename = info.filename.encode('cp437').decode('utf-8')
        zout.writestr(info, data, compress_type=info.compress_type)
os.replace(apk + '.tmp', apk)
PY

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melrivel.putonghua
PROPS

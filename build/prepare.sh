#!/bin/bash
# Lays out what the compilers and Robolectric read: the joined sources, the AARs' classes,
# R from aapt2 and the resource APK. Run by Maven (exec-maven-plugin) in generate-sources.
set -e
joined="$1"; framework="$2"
cd "$(dirname "$0")/.."
t=target
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2

rm -rf $t/joined && mkdir -p $t/joined $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/res
for f in ${joined//,/ }; do
  mkdir -p "$t/joined/$(dirname "$f")" && cp "src/main/java/$f" "$t/joined/$f"
done

flats=(); packages=(com.moor.imkf org.litepal)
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
$AAPT2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${flats[@]}" -R $t/res/app.zip $([ -d src/main/assets ] && echo -A src/main/assets) --extra-packages "$extra" \
  --java $t/generated-sources/r -o $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melrivel.putonghua
PROPS

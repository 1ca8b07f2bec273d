#!/usr/bin/env bash
# Builds what the Android Gradle plugin would: unpacks the AARs' classes for javac/kotlinc,
# runs Debian's aapt over the app's and the libraries' resources to make every R class and the
# resource apk, and writes Robolectric's test_config.properties.
# Usage: aapt-res.sh <basedir> <target dir> <app package>
set -euo pipefail
BASE=$1; T=$2; PKG=$3
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-test-classes" "$T/aar" "$T/aar-res" "$T/generated-sources/r" \
         "$T/generated-sources/apklib" "$T/generated-test-resources/aapt/com/android/tools" "$T/lstar/res/values"

extra=()
unpack() { # $1 archive, $2 classes dir
  local f=$1 out=$2 name
  name=$(basename "$f"); name=${name%.*}
  local d="$T/aar/$name"
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x META-INF/MANIFEST.MF -d "$out" 2>/dev/null; fi
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x META-INF/MANIFEST.MF -d "$out" 2>/dev/null; done
  if [ -d "$d/src" ]; then cp -r "$d/src/." "$T/generated-sources/apklib/"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$T/aar-res/$name"; cp -r "$d/res" "$T/aar-res/$name"
    find "$T/aar-res/$name" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    local p
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra+=("$p")
  fi
}
for f in "$T"/aar-files/*.aar "$T"/aar-files/*.apklib; do [ -f "$f" ] && unpack "$f" "$T/classes"; done
for f in "$T"/aar-test-files/*.aar; do
  [ -f "$f" ] || continue
  [ -f "$T/aar-files/$(basename "$f")" ] && continue
  d="$T/aar/test-$(basename "$f" .aar)"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x META-INF/MANIFEST.MF -d "$T/aar-test-classes" 2>/dev/null
done

# android:lStar is newer than Debian's framework-res; a one-attribute include apk supplies it.
cat > "$T/lstar/AndroidManifest.xml" <<'X'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
X
cat > "$T/lstar/res/values/attrs.xml" <<'X'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>
X
aapt package -f -x -M "$T/lstar/AndroidManifest.xml" -S "$T/lstar/res" -F "$T/lstar/lstar.apk" >/dev/null 2>&1

resargs=(-S "$BASE/src/main/res")
for r in "$T"/aar-res/*; do [ -d "$r" ] && resargs+=(-S "$r"); done
pk=$(printf '%s\n' "${extra[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${resargs[@]}" \
  -I "$FW" -I "$T/lstar/lstar.apk" \
  -J "$T/generated-sources/r" --extra-packages "$pk" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || rc=$?
grep -v 'entryCount' "$T/aapt.log" || true
[ "${rc:-0}" = 0 ] || { echo "aapt failed" >&2; exit 1; }

cat > "$T/generated-test-resources/aapt/com/android/tools/test_config.properties" <<X
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=$PKG
X

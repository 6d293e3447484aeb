#!/usr/bin/env bash
# Android resources with Debian's aapt2 (package "aapt"; -I from package "android-framework-res").
# In:  src/main/AndroidManifest.xml, src/main/res, res of every AAR unpacked under target/aar/main,
#      build/stable-ids.txt (pinned ids), build/r-packages.txt (more R packages), build/android-ext (API 30-35 stubs)
# Out: target/generated-sources/aapt/**/R.java (app package + AAR packages + r-packages.txt)
#      target/resources.ap_ (manifest + resources.arsc + res/, what Robolectric loads)
# usage: android-res.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
BASE=$1; T=$2; FW=$3
command -v aapt2 >/dev/null || { echo "aapt2 missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
W=$T/aapt2; GEN=$T/generated-sources/aapt; APK=$T/resources.ap_
mkdir -p "$W/flat"
changed=0
compile() {  # <res dir> <out zip>: only when something under the dir is newer than the zip
  if [ ! -f "$2" ] || [ -n "$(find "$1" -newer "$2" -print -quit)" ]; then
    rm -f "$2"; aapt2 compile --dir "$1" -o "$2"; changed=1
  fi
}
compile "$BASE/build/android-ext/res" "$W/flat/android-ext.zip"
if [ $changed = 1 ] || [ ! -f "$W/android-ext.apk" ]; then
  aapt2 link -x -o "$W/android-ext.apk" --manifest "$BASE/build/android-ext/AndroidManifest.xml" \
    --stable-ids "$BASE/build/android-ext/stable-ids.txt" "$W/flat/android-ext.zip"
fi
pkgs=(); libs=()
if [ -f "$BASE/build/r-packages.txt" ]; then
  while read -r p; do p=${p%%#*}; p=${p//[[:space:]]/}; [ -n "$p" ] && pkgs+=("$p"); done < "$BASE/build/r-packages.txt"
fi
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  n=$(basename "$d")
  compile "$d/res" "$W/flat/$n.zip"
  libs+=(-R "$W/flat/$n.zip")   # overlays: a later one wins, the app's comes last
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
compile "$BASE/src/main/res" "$W/flat/app.zip"
stable=(); [ -f "$BASE/build/stable-ids.txt" ] && stable=(--stable-ids "$BASE/build/stable-ids.txt")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
for f in "$BASE/src/main/AndroidManifest.xml" "$BASE/build/stable-ids.txt" "$BASE/build/r-packages.txt" "$W/android-ext.apk"; do
  [ -f "$f" ] && [ "$f" -nt "$APK" ] && changed=1
done
[ -d "$BASE/src/main/assets" ] && [ -f "$APK" ] && [ -n "$(find "$BASE/src/main/assets" -newer "$APK" -print -quit)" ] && changed=1
if [ $changed = 0 ] && [ -f "$APK" ] && [ -d "$GEN" ]; then exit 0; fi   # up to date
app=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
extra=$(printf '%s\n' "${pkgs[@]}" | { grep -vx -e "$app" -e "" || true; } | sort -u | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt2 link -o "$APK" --manifest "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" -I "$W/android-ext.apk" --auto-add-overlay "${stable[@]}" "${assets[@]}" \
  --java "$GEN" ${extra:+--extra-packages "$extra"} \
  "${libs[@]}" -R "$W/flat/app.zip"
echo "aapt2: $(find "$GEN" -name R.java | wc -l) R.java, $APK"

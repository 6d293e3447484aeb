#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}-files:
#   target/aar/main/<artifact-version>/ (res, AndroidManifest.xml, ... for build/android-res.sh)
#   classes.jar + libs/*.jar -> target/classes (main) or target/test-classes (test): on every class path
# Redone from scratch only when the set of AAR files (names carry versions) changed.
# usage: aars.sh <target dir>
set -euo pipefail
T=$1; A=$T/aar
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }
stamp=$(cd "$A" && ls main-files test-files 2>/dev/null | md5sum | cut -d' ' -f1)
[ -f "$A/stamp" ] && [ "$(cat "$A/stamp")" = "$stamp" ] && exit 0
# first build, or AARs added/removed/upgraded: drop everything made from the old set
rm -rf "$A/main" "$A/test" "$A/stamp" "$T/classes" "$T/test-classes" "$T/aapt2" \
       "$T/generated-sources/aapt" "$T/resources.ap_"
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  mkdir -p "$A/$kind" "$out"
  for f in "$A/$kind-files"/*.aar; do
    [ -e "$f" ] || continue
    d=$A/$kind/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"   # META-INF/*.kotlin_module must stay (Kotlin top-level/extension functions)
    done
  done
done
echo "$stamp" > "$A/stamp"
echo "aars: $(ls "$A/main" | wc -l) main, $(ls "$A/test" | wc -l) test AARs unpacked"

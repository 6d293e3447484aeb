#!/usr/bin/env bash
# One-off generator (output is committed): resources of android.R (API 35, from android-all) that
# Debian's framework-res.apk (API 29) lacks, as stubs with their real ids, in package "android".
# Linked as a second -I, they let AAR resources that name e.g. android:attr/lStar link.
# usage: gen-android-ext.sh <android-all.jar> <framework-res.apk> <out dir>
set -euo pipefail
JAR=$1; FW=$2; OUT=$3
tmp=$(mktemp -d)
aapt2 dump resources "$FW" | awk '$1=="resource"{print $3}' | tr . _ | sort -u > "$tmp/old"
for t in attr bool color dimen id integer string; do
  javap -constants -cp "$JAR" "android.R\$$t" 2>/dev/null |
    sed -nE "s/.*static final int ([A-Za-z0-9_]+) = (-?[0-9]+);/$t \1 \2/p"
done | awk '{print $1"/"$2, $1, $2, $3}' | sort -k1,1 > "$tmp/new"
mkdir -p "$OUT/res/values"
join -v1 "$tmp/new" "$tmp/old" | awk -v out="$OUT" '
  BEGIN { v = out "/res/values/values.xml"; p = out "/res/values/public.xml"; s = out "/stable-ids.txt";
          print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" > v
          print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" > p
          printf "" > s }
  { t = $2; n = $3; id = sprintf("0x%08x", $4)
    if (t == "attr") print "  <attr name=\"" n "\"/>" > v
    else if (t == "bool") print "  <bool name=\"" n "\">false</bool>" > v
    else if (t == "color") print "  <color name=\"" n "\">#00000000</color>" > v
    else if (t == "dimen") print "  <dimen name=\"" n "\">0dp</dimen>" > v
    else if (t == "id") print "  <item type=\"id\" name=\"" n "\"/>" > v
    else if (t == "integer") print "  <integer name=\"" n "\">0</integer>" > v
    else if (t == "string") print "  <string name=\"" n "\">" n "</string>" > v
    print "  <public type=\"" t "\" name=\"" n "\" id=\"" id "\"/>" > p
    print "android:" t "/" n " = " id > s }
  END { print "</resources>" > v; print "</resources>" > p }'
cat > "$OUT/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
rm -rf "$tmp"
wc -l "$OUT/stable-ids.txt"

#!/usr/bin/env bash
# One-off generator (output is committed as build/stable-ids.txt): the resource ids that committed
# R.java files hard-code, as an aapt2 --stable-ids file for the app package.
# usage: gen-stable-ids.sh <app package> R.java... > build/stable-ids.txt
set -euo pipefail
PKG=$1; shift
awk -v pkg="$PKG" '
  /static final class [A-Za-z_]+/ { t = $0; sub(/.*class /, "", t); sub(/[ {].*/, "", t)
                                     if (t == "ViewId" || t == "ViewIds") t = "id" }
  t != "styleable" && /static final int [A-Za-z0-9_]+ *= *-?[0-9]+;/ {
    n = $0; sub(/.*static final int /, "", n); v = n; sub(/ *=.*/, "", n); sub(/.*= */, "", v); sub(/;.*/, "", v)
    printf "%s:%s/%s = 0x%08x\n", pkg, t, n, v }' "$@" | sort -u |
awk -F' = ' '{ if (($1 in id) && id[$1] != $2) { print "conflict: " $1 " " id[$1] " " $2 > "/dev/stderr"; bad = 1 }
               if (!($1 in id)) { id[$1] = $2; print } } END { exit bad }'

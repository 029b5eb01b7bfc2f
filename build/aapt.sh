#!/usr/bin/env bash
# Packages src/main/res and src/main/assets into TARGET/resources.ap_ with Debian's aapt, giving every
# resource the id that src/main/java/com/obnotec/scorpio/R.java gives it (R.java is the R that compiles).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
R_JAVA=src/main/java/com/obnotec/scorpio/R.java
mkdir -p "$T/symbols"
rm -rf "$T/res-public"
cp -r src/main/res "$T/res-public"
# First pass: what res defines.
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res -I "$FW" \
  -J "$T/symbols" --output-text-symbols "$T/symbols"
# "type name id" for each resource R.java holds.
awk '/static final class/ {type=$5} /static final int/ {split($5, kv, "[=;]"); print type, kv[1], kv[2]}' \
  "$R_JAVA" > "$T/symbols/rjava.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk 'NR == FNR {id[$1 " " $2] = $3; next}
       $1 == "int" && $2 != "styleable" {
         key = $2 " " $3
         if (!(key in id)) { print "R.java has no " key > "/dev/stderr"; bad = 1; next }
         if ($2 == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", $3
         printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $2, $3, id[key]
       }
       END { exit bad }' "$T/symbols/rjava.txt" "$T/symbols/R.txt"
  echo '</resources>'
} > "$T/res-public/values/public.xml"
# Second pass: the packaged resources with R.java's ids.
aapt package -f -M src/main/AndroidManifest.xml -S "$T/res-public" -A src/main/assets -I "$FW" \
  -F "$T/resources.ap_"

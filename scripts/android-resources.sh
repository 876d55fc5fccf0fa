#!/usr/bin/env bash
# Unzips the AARs that Maven copied to $1/aars, puts their jars on the class paths and runs
# Debian's aapt over the app's and the libraries' resources: R sources and resources.ap_.
set -euo pipefail
T=$1; FRAMEWORK=$2
rm -rf "$T/aar" "$T/assets"
mkdir -p "$T/aar" "$T/assets" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES=(); PKGS=''
for f in "$T"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$f")"); d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*'; fi
  done
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/assets/"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PKGS="$PKGS${PKGS:+:}$p"
done
cp -r src/main/assets/. "$T/assets/"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK" -S src/main/res "${RES[@]}" -A "$T/assets" --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_"

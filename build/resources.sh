#!/usr/bin/env bash
# Unpacks the AAR libraries that maven-dependency-plugin copied into target/aar, puts their classes
# into target/classes, and compiles the app's and the libraries' resources with aapt into the R
# classes (target/generated-sources/r) and the resource package that Robolectric reads (target/res.ap_).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p "$out/aar-x" "$out/classes" "$out/generated-sources/r"
resdirs=()
packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 1 refuses the <id name=".."/> shorthand
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  "${assets[@]}" -I "$framework" -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/res.ap_"

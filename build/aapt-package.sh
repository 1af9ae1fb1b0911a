#!/usr/bin/env bash
# Puts the classes of the AAR dependencies on the class path and builds the app's R classes and resource APK.
# Usage: aapt-package.sh <basedir> <target dir> <framework-res.apk>
# Input: <target>/aars/<scope>/<group>.<artifact>-<version>.aar, copied there by maven-dependency-plugin.
set -euo pipefail
base=$1 target=$2 framework=$3
work=$target/aar-exploded
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/aapt" "$target/generated-sources/r" "$target/aapt-ids/values"
res_args=() packages=()
for aar in "$target"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")") name=$(basename "$aar" .aar)
  dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt v1 reads neither <id name=""/> in values nor a format on a re-declared framework attr.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  fi
  out=$target/classes
  [ "$scope" = test ] && out=$target/test-classes
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -e "$jar" ] || continue
    unzip -qn "$jar" -d "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# Every @+id/ is declared up front, as aapt v1 rejects forward references across libraries.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$base/src/main/res" "$work"/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
    sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$target/aapt-ids/values/ids.xml"
cp "$base/src/main/AndroidManifest.xml" "$target/aapt/AndroidManifest.xml"
# In-tree library parts that import their own R class get the app's ids as well.
packages+=(de.seltato.videoplayer tv.zenvotor.smartclientandroid.lib de.peltezo.lib)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_" \
  -S "$base/src/main/res" "${res_args[@]}" -S "$target/aapt-ids" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"}
rm -f "$target/generated-sources/r/de/seltato/kochbar/Manifest.java"  # the app keeps its own copy in src/main/java

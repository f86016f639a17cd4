#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied into
# target/aar, puts their classes on the class path (target/classes), and runs Debian's aapt to make the
# R classes and target/resources.ap_. Also writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/unpacked" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
resdirs=() ; pkgs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/unpacked/$name"
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && jar xf "../../../$aar")
  fi
  if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.extracted" ]; then
    (cd "$T/classes" && jar xf "../unpacked/$name/classes.jar") && touch "$dir/.extracted"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # androidx repeats the support library's resources under the same names: give aapt only its package.
  case "$name" in androidx.*) continue;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
done
extra=$(printf '%s:' "${pkgs[@]}")com.sylavex.penguin
stubres=()
[ -d stubs/res ] && stubres=(-S stubs/res)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${stubres[@]}" \
  "${resdirs[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.project.haocai.voicechat
PROPS

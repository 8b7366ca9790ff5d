#!/usr/bin/env bash
# Unpacks the AARs (and plain jars) that maven-dependency-plugin copied, puts their classes on the class path
# (target/classes), runs Debian's aapt over the app's and the AARs' resources to make R and the
# resource table, and tells Robolectric where both are. Called by the build; takes target/.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/../.." && pwd)"
aars="$target/aars"; unpacked="$target/aar"; classes="$target/classes"; rdir="$target/generated-sources/r"
rm -rf "$unpacked" "$rdir"
mkdir -p "$unpacked" "$classes" "$rdir" "$target/test-classes/com/android/tools"
for jar in "$aars"/*.jar; do
  unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
done
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  dir="$unpacked/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 reads ids only as <item type="id">.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$rdir" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=uk.co.selvano.android
PROPS

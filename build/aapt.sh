#!/usr/bin/env bash
# Links src/main/res with the AARs' res (unpacked by android-libs) into one resource apk, writes the R
# classes of the app (com.evsanor.bp.android) and of each AAR package, and tells Robolectric where the
# apk and the manifest are (com/android/tools/test_config.properties on the test class path).
set -euo pipefail
out=$1
libs=$2
root=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk
gen="$out/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen" "$out/test-classes/com/android/tools"
args=(-S "$root/src/main/res")
pkgs=()
while read -r name pkg; do
  args+=(-S "$libs/aar-res/$name/res")
  pkgs+=("$pkg")
done < "$libs/aar-res/packages.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$fw" "${args[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.evsanor.bp.android
PROPS

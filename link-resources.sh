#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs copied to target/aar, puts their classes in
# target/classes, links their resources and the app's with aapt2 into target/app.apk, writes the R
# classes to target/generated-sources/r, and tells Robolectric where the apk and manifest are.
set -euo pipefail
cd "$(dirname "$0")"
out=target/aar-res
rm -rf "$out" target/generated-sources/r
mkdir -p "$out" target/classes target/generated-sources/r target/test-classes/com/android/tools
inputs=() packages=()
for aar in target/aar/*.aar; do
	dir="$out/$(basename "$aar" .aar)"
	unzip -qo "$aar" -d "$dir"
	if [ -f "$dir/classes.jar" ]; then
		unzip -qo "$dir/classes.jar" -d target/classes
	fi
	if [ -d "$dir/res" ]; then
		aapt2 compile --dir "$dir/res" -o "$dir.zip"
		inputs+=("$dir.zip")
		packages+=(--extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
aapt2 compile --dir src/main/res -o "$out/app.zip"
aapt2 link --auto-add-overlay --non-final-ids -I /usr/share/android-framework-res/framework-res.apk \
	--manifest src/main/AndroidManifest.xml -A src/main/assets --java target/generated-sources/r \
	-o target/app.apk "${inputs[@]}" "$out/app.zip" "${packages[@]}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/app.apk" \
	"$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties

#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the support library's AARs (classes onto the
# class path, res/ into the aapt link), runs Debian's aapt for R and the resource package, and
# writes the config through which Robolectric finds the app's resources.
set -euo pipefail
target=$1
out=$target/android
mkdir -p "$out" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # unpack <aar folder> <classes folder>
    find "$1" -name '*.aar' | sort | while read -r aar; do
        dir=$out/aar/${aar#"$target"/aars/}
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$2"; fi
        done
    done
}
unpack "$target/aars/main" "$target/classes"
if [ -d "$target/aars/test" ]; then unpack "$target/aars/test" "$target/test-classes"; fi

res=() packages=()
for dir in $(find "$out/aar/main" -name AndroidManifest.xml -printf '%h\n' | sort); do
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"); fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$out/resources.ap_" --output-text-symbols "$out"

base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.meldetro.countdown
END

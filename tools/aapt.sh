#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs that Maven copied to
# target/aar-main and target/aar-test, puts their classes where javac and the tests see them,
# and compiles the app's and the libraries' resources with Debian's aapt into the R classes
# (target/generated-sources/r) and target/resources.ap_, which Robolectric reads.
set -euo pipefail
jar=$1
cd "$(dirname "$0")/.."
root=$PWD
res=(-S src/main/res)
pkgs=()
for scope in main test; do
    out=$root/target/classes
    if [ $scope = test ]; then out=$root/target/test-classes; fi
    mkdir -p "$out"
    for aar in target/aar-$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$root/target/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && "$jar" xf "$root/$aar")
        for lib in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$lib" ]; then (cd "$out" && "$jar" xf "$lib"); fi
        done
        [ $scope = main ] || continue
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        if [ -d "$dir/res" ]; then
            # aapt 1 takes no <id name="x"/> shorthand in values.
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$dir/res")
        fi
    done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
mkdir -p target/test-classes/com/android/tools
echo "android_resource_apk=$root/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties

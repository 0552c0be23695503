#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes,
# their resources and the app's go through aapt into R sources and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/classes target/generated-sources/r target/aar-x
res=(-S src/main/res)
packages=()
for aar in target/aar/*.aar; do
    dir=target/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    mkdir -p "$dir/classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d "$dir/classes"
        fi
    done
    cp -a "$dir/classes/." target/classes/
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R is src/main/java/androidx/cardview/R.java
    if [ "$package" != androidx.cardview ] && grep -rlqa "${package//.//}/R\\$" "$dir/classes" 2>/dev/null; then
        packages+=("$package")
    fi
    if [ -d "$dir/res" ]; then
        # aapt 1 does not take these forms of newer AARs
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_

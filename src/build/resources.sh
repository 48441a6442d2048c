#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the main or test class path, links src/main/res with their res/ through
# Debian's aapt (R classes and the resources apk) and writes Robolectric's test_config.properties.
# Arguments: aar dir, R source dir, classes dir, test-classes dir, framework-res.apk.
set -euo pipefail
aars=$1 rdir=$2 classes=$3 testclasses=$4 framework=$5
manifest=src/main/AndroidManifest.xml
mkdir -p "$aars/x" "$classes" "$testclasses"

res_args=() packages=()
for scope_dir in "$aars"/files/*; do
    scope=$(basename "$scope_dir")
    target=$classes
    [ "$scope" = test ] && target=$testclasses
    for aar in "$scope_dir"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$aars/x/$(basename "$aar" .aar)
        if [ ! -e "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            # Rewrites that aapt 1 needs to read newer library resources.
            if [ -d "$dir/res" ]; then
                find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
                    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
                find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
            fi
            for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -q -o "$jar" -d "$target"
            done
            touch "$dir/.done"
        fi
        if [ "$scope" != test ] && [ -d "$dir/res" ]; then
            res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
done

stamp=$aars/resources.stamp
if [ ! -e "$stamp" ] || [ -n "$(find src/main/res $manifest "$aars/files" -newer "$stamp" | head -1)" ]; then
    rm -rf "$rdir" && mkdir -p "$rdir"
    extra=$(IFS=:; echo "${packages[*]}")
    aapt package -f -m --auto-add-overlay --no-crunch -M $manifest -I "$framework" \
        -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
        -J "$rdir" -F "$aars/resources.ap_"
    touch "$stamp"
fi

mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$manifest
android_resource_apk=$aars/resources.ap_
android_custom_package=com.fast.arabic.english.keyboard
PROPS

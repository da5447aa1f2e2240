#!/usr/bin/env bash
# Run by the build (generate-sources) from the project folder: unpacks the classes of every AAR
# on the class path into target/classes, makes R with aapt for the app, its in-tree library
# packages and each AAR with resources, and builds the C stand-ins of stubs/jni.
# $1: the java.home of the JDK that runs Maven (for the JNI headers).
set -euo pipefail
java_home=$1
t=target
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/jni"

res_args=()
packages=(com.framework.common_lib com.example.selectabletabbar)
for aar in $(tr ':' '\n' < "$t/aar-paths.txt"); do
    d="$t/aar/$(basename "$aar" .aar)"
    if [ ! -f "$d/AndroidManifest.xml" ]; then
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        # aapt 1 takes neither <id name=".."/> nor a format on a framework attribute: mend the copy
        find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[a-z|]*" name="android:#<attr name="android:#g' {} +
        # nor, in a layout, an @id/ that is declared further down
        find "$d" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    if [ ! -f "$d/.unpacked" ]; then
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'
        done
        touch "$d/.unpacked"
    fi
    # The old support library's res repeat AndroidX's attributes: its classes are enough.
    if [ -s "$d/R.txt" ] && [ -d "$d/res" ] && [[ "$aar" != */com/android/support/* ]]; then
        res_args+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"

for dir in stubs/jni/*/; do
    [ -d "$dir" ] || continue
    name=$(basename "$dir")
    gcc -shared -fPIC -O1 -I"$java_home/include" -I"$java_home/include/linux" -I"$dir" \
        -o "$t/jni/lib$name.so" "$dir"*.c
done

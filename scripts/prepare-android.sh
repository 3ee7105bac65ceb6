#!/usr/bin/env bash
# Run by Maven in generate-sources. Puts the classes of the libraries that maven-dependency-plugin
# copied into target/libs on Maven's class paths (main ones in target/classes, test ones in
# target/test-classes), links the app's and the libraries' resources with Debian's aapt into R
# classes and target/resources.ap_, and tells Robolectric where to find them.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/gen"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/gen" "$t/aar"
res=() packages=()
for lib in "$t"/libs/*/*; do
  out=$t/classes
  [[ $lib == */libs/test/* ]] && out=$t/test-classes
  if [[ $lib == *.jar ]]; then
    unzip -qo "$lib" -d "$out"
    continue
  fi
  dir=$t/aar/$(basename "$lib" .aar)
  unzip -qo "$lib" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [[ $out == */classes ]]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
      # aapt v1 knows neither <id name=...> nor android:lStar (API 31).
      find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
      res+=(-S "$dir/res")
    fi
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" -F "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/gen" -name R.java)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=ir.asandars.app
EOF

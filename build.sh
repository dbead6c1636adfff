#!/bin/sh
# Packs the resources into target/resources.ap_ under R.java's ids, with the npm files that R names.
set -e
cd "$(dirname "$0")"
r=$PWD/src/main/java/lpg/red/lpjupyter/com/R.java
g=$PWD/target/res
rm -rf $g target/npm
mkdir -p $g/values $g/raw $g/drawable-mdpi target/npm
awk 'BEGIN { print "<resources>" } /class/ { t = $5 } / int / { n = $4; if (t == "style") gsub("_", ".", n)
  printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, n, $6 } END { print "</resources>" }' $r >$g/values/public.xml
cd target/npm
for p in @expo/vector-icons@14.0.4 expo-router@3.5.24 @react-navigation/elements@1.3.31; do
  mkdir -p node_modules/${p%@*}
  tar xzf "$(npm pack -q $p | tail -n 1)" -C node_modules/${p%@*} --strip-components 1
done
# React Native's name for a file: its path lower-cased, "/" as "_", other than letters, digits and "_" dropped
find node_modules -type f | while read -r f; do
  n=$(echo "${f%.*}" | tr A-Z/ a-z_ | tr -cd a-z0-9_)
  case $f in *.ttf) d=raw ;; *) d=drawable-mdpi ;; esac
  if grep -q " $n = " $r; then cp "$f" $g/$d/$n.${f##*.}; fi
done
cd ../..
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S $g --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_

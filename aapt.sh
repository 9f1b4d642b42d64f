#!/bin/bash
# Run by pom.xml with the AARs: unpacks them, makes R.java and the resource apk, points Robolectric at them.
set -e
t=$PWD/target
mkdir -p $t/test-classes/com/android/tools $t/r
res=(-S src/main/res) pk=
for a in ${1//:/ }; do
  d=$t/aar/$(basename $a .aar)
  mkdir -p $d && (cd $d && jar xf $a)
  [ -f $d/classes.jar ] && (cd $t/test-classes && jar xf $d/classes.jar)
  [ -d $d/res ] || continue
  find $d/res -name values.xml -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  res+=(-S $d/res) pk+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" --extra-packages ${pk#:} \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r -F $t/res.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.dalnovel.cam.photo\n' \
  $t/res.apk $PWD/src/main/AndroidManifest.xml > $t/test-classes/com/android/tools/test_config.properties

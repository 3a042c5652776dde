#!/bin/bash
# Unpacks the AAR libraries' classes and resources, then runs aapt: R.java and the resource APK for Robolectric.
# AARs that only the tests use (androidx.test) go onto the test class path.
set -e
t=target; mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(); pkgs=(com.welvarex.liveness com.sensetime.stlivenesslibrary)
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename $aar .aar); mkdir -p $d; unzip -qo $aar -d $d
  case $(basename $aar) in androidx.*) out=$t/test-classes;; *) out=$t/classes;; esac
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $out -x 'META-INF/*' || [ $? = 11 ]; }
  case $(basename $aar) in androidx.*) continue;; esac
  [ -d $d/res ] && [ -n "$(ls $d/res)" ] && res+=(-S $d/res) && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  --extra-packages $(IFS=:; echo "${pkgs[*]}") -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.pelnenix.live
P

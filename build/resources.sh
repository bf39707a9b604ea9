# Puts the AARs' classes on the class paths and compiles app + library resources with aapt for Robolectric.
set -e
X=target/aarx G=target/gen
rm -rf $X $G; mkdir -p $X $G target/classes target/test-classes/com/android/tools
S=() P=()
for a in target/aar/*/*.aar; do
  d=$X/$(basename $a .aar) c=target/classes; [[ $a == */test/* ]] && c=target/test-classes
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $c; done
  [ -d $d/res ] && S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
# Debian's aapt (API 29) lacks android:lStar and the <id> tag
grep -rlE 'lStar|<id ' $X/*/res | xargs -r perl -pi -e 's/<id name=/<item type="id" name=/g;s/<attr name="android:lStar"\/>|android:lStar="[^"]*"//g'
aapt package -f --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages $(printf '%s\n' "${P[@]}" | sort -u | paste -sd:) -I /usr/share/android-framework-res/framework-res.apk -m -J $G -F target/resources.apk
rm $G/com/mellaria/android/R.java
# put android:lStar (0x01010647) back into core's ColorStateListItem styleable
find $G -name R.java | xargs perl -0pi -e 's/(ColorStateListItem = \{\s*0x010101a5, 0x0101031f,)/$1 0x01010647,/;s/(ColorStateListItem_(alpha|lStar) = )(\d+)/$1.($3+1)/ge;s/(ColorStateListItem_android_color = 0;)/$1 public static int ColorStateListItem_android_lStar = 2;/'
javac -nowarn -d target/classes $(find $G -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.mellaria.android\n' $PWD/target/resources.apk $PWD/src/main/AndroidManifest.xml >target/test-classes/com/android/tools/test_config.properties

#!/bin/bash
# Packs AndroidManifest.xml, src/main/res and src/main/assets into target/resources.ap_ with Debian's
# aapt, giving every resource the id that the R classes in the sources name (see build/public_ids.py).
set -e
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk
GEN=target/generated-res
mkdir -p target "$GEN/values"
rm -f "$GEN/values/public.xml"
aapt package -f -M AndroidManifest.xml -S src/main/res -A src/main/assets -I "$FW" \
	-F target/resources-pass1.ap_ --auto-add-overlay
aapt dump resources target/resources-pass1.ap_ > target/resources-pass1.txt
python3 build/public_ids.py target/resources-pass1.txt "$GEN/values/public.xml" \
	src/main/java/me/welrorio/kz/R.java src/main/java/com/rentalor/appformwork/R.java \
	src/main/java/com/rentalor/sharesdk/R.java
aapt package -f -M AndroidManifest.xml -S src/main/res -S "$GEN" -A src/main/assets -I "$FW" \
	-F target/resources.ap_ --auto-add-overlay

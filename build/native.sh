#!/bin/bash
# Builds the app's native libraries into target/native (java.library.path of the tests and the
# start): libmp3lame.so, SimpleLame's JNI glue over Debian's LAME (libmp3lame-dev), and the plain
# stand-in for NativeSprRec's encoder libraries (stubs/native: SprTranscoding holds its calls;
# dynload, WeaverVideoCodec and SprAV, which it loads first, are empty).
# Argument: the JDK's home (for jni.h).
set -e
cd "$(dirname "$0")/.."
JH="$1"
OUT=target/native
mkdir -p "$OUT"
CC="gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux"
$CC src/main/native/simplelame.c -o "$OUT/libmp3lame.so" -lmp3lame
$CC stubs/native/sprrec.c -o "$OUT/libSprTranscoding.so"
for lib in dynload WeaverVideoCodec SprAV; do
	$CC -x c /dev/null -o "$OUT/lib$lib.so"
done

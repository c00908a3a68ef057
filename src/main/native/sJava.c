/*
 * Stand-in for the test center's native SAL library "sJava". The callers load it with
 * System.loadLibrary("sJava") before they use com.jalririx.tc.ui.sJava.sJava, whose stand-in in
 * stubs/ is written in Java and needs no native code; this library only has to exist.
 * Build: gcc -shared -fPIC -o target/native/libsJava.so src/main/native/sJava.c
 */
int sJava_stand_in;

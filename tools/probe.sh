#!/usr/bin/env bash
# Developer probe, not part of the build: compiles every source file, the excluded ones too, to list
# all errors at once (kotlinc over the .kt files, then javac over the .java files), so that a part's
# gaps can be seen before it comes into the staged build. Run `mvn -B -q generate-sources` first.
# Output: target/probe/kotlin.log and target/probe/javac.log.
set -uo pipefail
cd "$(dirname "$0")/.."
p=target/probe
mkdir -p $p
[ -s $p/cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=$p/cp.txt -Dmdep.includeScope=compile >/dev/null
if [ ! -s $p/kotlinc.txt ]; then
  mkdir -p $p/kc
  cat > $p/kc/pom.xml <<POM
<project><modelVersion>4.0.0</modelVersion><groupId>p</groupId><artifactId>kc</artifactId><version>1</version>
<dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>2.2.0</version></dependency></dependencies></project>
POM
  (cd $p/kc && mvn -B -q dependency:build-classpath -Dmdep.outputFile=../kotlinc.txt >/dev/null)
fi
cp="$(cat $p/cp.txt):target/classes"
rm -rf $p/kt $p/java; mkdir -p $p/kt $p/java
co=$(ls ~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.1/*.jar | head -1)
# every source but those kept out for good (the first block of pom.xml's exclusion list)
sed -n '/kept out for good/,/not in the build yet/s|.*<exclude>\(.*\)</exclude>.*|src/main/java/\1|p' pom.xml > $p/kept.txt
find src/main/java stubs target/generated-sources/r -name '*.java' -o -name '*.kt' | grep -vxFf $p/kept.txt > $p/all.txt
java -Xmx3g -cp "$(cat $p/kotlinc.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
  -jvm-target 17 -Xfriend-paths=$co -Xnullability-annotations=@android.annotation:warn -cp "$cp" -d $p/kt @$p/all.txt > $p/kotlin.log 2>&1
grep '\.java$' $p/all.txt > $p/files.txt
javac -J-Xmx3g -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -d $p/java -cp "$cp:$p/kt" @$p/files.txt > $p/javac.log 2>&1
echo "kotlin errors: $(grep -c '^error:\|: error:' $p/kotlin.log)  javac errors: $(grep -c ': error:' $p/javac.log)"

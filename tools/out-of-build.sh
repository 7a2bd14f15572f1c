#!/usr/bin/env bash
# Recomputes out-of-build.txt for the repo in $1 (default: current dir; run mvn -B generate-sources once first): every file that does not compile,
# together with everything that then stops compiling, until the rest compiles. Prints what it changed.
set -u
cd "${1:-.}"
mvn -B -q -o -Ptree-check generate-sources antrun:run@tree-check > target/fixpoint.log 2>&1 || { tail -30 target/fixpoint.log; exit 1; }
python3 tools/tree-check.py target/tree-check src/main/java /dev/null | grep 'NOT LISTED' | sed 's/.*: //' | grep '\.kt$' | sort -u > target/ob.txt
cp target/ob.txt out-of-build.txt
for i in 1 2 3 4 5 6 7 8 9 10; do
  mvn -B -q -o -Ptree-check generate-sources antrun:run@tree-check -Dtc.src="$PWD/target/src-in" > target/fixpoint.log 2>&1
  python3 tools/tree-check.py target/tree-check target/src-in out-of-build.txt | grep 'NOT LISTED' | sed 's/.*: //' > target/new.txt
  # while Kotlin fails, javac saw stale classes: take only the Kotlin files this pass
  if grep -q '\.kt$' target/new.txt; then grep '\.kt$' target/new.txt > target/new-kt.txt; cp target/new-kt.txt target/new.txt; fi
  [ -s target/new.txt ] || break
  echo "pass $i: also out: $(tr '\n' ' ' < target/new.txt)"
  sort -u out-of-build.txt target/new.txt > target/ob.txt; cp target/ob.txt out-of-build.txt
done
echo "in the build: $(( $(find src/main/java -type f | wc -l) - $(grep -c . out-of-build.txt) )) files; out: $(grep -c . out-of-build.txt)"

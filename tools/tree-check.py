#!/usr/bin/env python3
"""Counts the compile errors of the whole-tree check (mvn -Ptree-check process-classes) per source file.
usage: tree-check.py TREE_CHECK_DIR SOURCE_ROOT OUT_OF_BUILD_LIST
Prints each file of the list with its number of errors, then the files with errors that are not listed."""
import collections, os, re, sys

tc, root, listing = sys.argv[1:4]
errors = collections.Counter()
for log in ("kotlin.log", "javac.log"):
    path = os.path.join(tc, log)
    if not os.path.exists(path):
        continue
    for line in open(path, encoding="utf-8", errors="replace"):
        m = re.match(r"^(\S+?\.(?:kt|java)):\d+(?::\d+)?: error:", line)
        if m:
            errors[os.path.relpath(os.path.abspath(m.group(1)), root)] += 1
listed = [l.strip() for l in open(listing) if l.strip() and not l.startswith("#")]
for name in listed:
    print(f"{errors.get(name, 0):6d}  {name}")
print(f"{sum(1 for n in listed if errors.get(n))} of {len(listed)} listed files have errors, "
      f"{sum(errors[n] for n in listed)} errors in all")
for name in sorted(n for n in errors if n not in listed and not n.startswith("..")):
    print(f"NOT LISTED, {errors[name]} errors: {name}")

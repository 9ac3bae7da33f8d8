#!/usr/bin/env python3
"""Developer tool, not part of the build: recomputes the staged build's exclusion list in pom.xml.

It starts with every file in, compiles the files that are in (kotlinc, then javac, as tools/probe.sh
does), moves every file with an error out, and repeats until what is in compiles; then it writes the
list. It prints the files that it puts out that the list did not name: the list only shrinks, so each
of those is a fault to mend. Run `bash tools/probe.sh` once first (class paths).
"""
import os, re, shutil, subprocess, sys

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
P = 'target/probe'
POM = 'pom.xml'
MARK = re.compile(r'(                  <excludes>\n)(.*?)(                  </excludes>)', re.S)


def all_sources():
    out = []
    for d, _, fs in os.walk('src/main/java'):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                out.append(os.path.relpath(os.path.join(d, f), 'src/main/java'))
    return sorted(out)


def compile_in(files):
    src = f'{P}/stage-src'
    shutil.rmtree(src, ignore_errors=True)
    for f in files:
        os.makedirs(os.path.dirname(os.path.join(src, f)), exist_ok=True)
        shutil.copy(os.path.join('src/main/java', f), os.path.join(src, f))
    cp = open(f'{P}/cp.txt').read().strip() + ':target/classes'
    co = [os.path.join(r, f) for r, _, fs in os.walk(os.path.expanduser('~/.m2/repository/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.1')) for f in fs if f.endswith('.jar')][0]
    for d in (f'{P}/skt', f'{P}/sjava'):
        shutil.rmtree(d, ignore_errors=True); os.makedirs(d)
    bad = set()
    if any(f.endswith('.kt') for f in files):
        r = subprocess.run(['java', '-Xmx6g', '-cp', open(f'{P}/kotlinc.txt').read().strip(),
                            'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib', '-no-reflect', '-jvm-target', '17',
                            f'-Xfriend-paths={co}', '-Xnullability-annotations=@android.annotation:warn', '-cp', cp, '-d', f'{P}/skt', src, 'stubs', 'target/generated-sources/r'],
                           capture_output=True, text=True)
        for m in re.finditer(r'^(\S+?\.(?:kt|java)):\d+:\d+: error:', r.stdout + r.stderr, re.M):
            bad.add(m.group(1))
        if r.returncode and not bad:
            print((r.stdout + r.stderr)[-3000:]); sys.exit(1)
    if not bad:
        jf = [os.path.join(src, f) for f in files if f.endswith('.java')]
        for d, _, fs in os.walk('stubs'):
            jf += [os.path.join(d, f) for f in fs if f.endswith('.java')]
        for d, _, fs in os.walk('target/generated-sources/r'):
            jf += [os.path.join(d, f) for f in fs if f.endswith('.java')]
        open(f'{P}/sfiles.txt', 'w').write('\n'.join(jf))
        r = subprocess.run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-encoding', 'UTF-8', '-proc:none', '-d', f'{P}/sjava',
                            '-cp', cp + f':{P}/skt', f'@{P}/sfiles.txt'], capture_output=True, text=True)
        for m in re.finditer(r'^(\S+?\.java):\d+: error:', r.stdout + r.stderr, re.M):
            bad.add(m.group(1))
        if r.returncode and not bad:
            print((r.stdout + r.stderr)[-3000:]); sys.exit(1)
    out = set()
    for b in bad:
        b = os.path.normpath(b)
        if b.startswith(src + '/'):
            out.add(os.path.relpath(b, src))
        else:
            print('error outside the staged sources:', b)
    if bad and not out:
        sys.exit(1)
    return out


def main():
    pom = open(POM).read()
    m = MARK.search(pom)
    current = set(re.findall(r'<exclude>(.*?)</exclude>', m.group(2)))
    kept = m.group(2).split('<!-- not in the build yet -->')[0]  # kept out for good, as written
    srcs = [f for f in all_sources() if f'<exclude>{f}</exclude>' not in kept]
    out = set()
    while True:
        bad = compile_in([f for f in srcs if f not in out])
        print(f'in: {len(srcs) - len(out)}, failing now: {len(bad)}')
        if not bad:
            break
        out |= bad
    grown = sorted(out - current)
    if grown:
        print('now out that the list did not name:', *grown, sep='\n  ')
    body = kept + '<!-- not in the build yet -->\n' + ''.join(f'                    <exclude>{f}</exclude>\n' for f in sorted(out))
    open(POM, 'w').write(pom[:m.start(2)] + body + pom[m.end(2):])
    print(f'excluded: {len(out)} of {len(srcs)}')


main()

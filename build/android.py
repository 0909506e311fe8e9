#!/usr/bin/env python3
"""Build step for the Android parts that Maven lacks.

Unpacks the classes of every AAR in target/aar into target/classes, links the app's
resources with the AARs' resources through Debian's aapt into R classes
(target/generated-sources/r) and into the resource package that Robolectric loads
(target/resources.ap_), and writes com/android/tools/test_config.properties for it.
aapt reads neither android:lStar, <macro> nor <id>: the AAR resources are linked from
a copy without lStar lines, with macro values inlined, ids as items, percentages as
fractions, no folders for API 30 and up (the framework it links against is API 29), no formats on android: attributes, and ids that layouts name before they
declare them made there; the R classes then get android:lStar back in ColorStateListItem.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
PACKAGE = 'com.tornerix.android.tv'
LSTAR = 0x0101064f


def unpack_aar(path, classes, res_root):
    name = os.path.basename(path)[:-4]
    with zipfile.ZipFile(path) as aar:
        names = aar.namelist()
        for jar in [n for n in names if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]:
            tmp = os.path.join(TARGET, 'aar-jars', name + '-' + os.path.basename(jar))
            os.makedirs(os.path.dirname(tmp), exist_ok=True)
            with open(tmp, 'wb') as f:
                f.write(aar.read(jar))
            with zipfile.ZipFile(tmp) as classes_jar:
                for entry in classes_jar.namelist():
                    if entry.endswith('.class'):
                        classes_jar.extract(entry, classes)
        manifest = aar.read('AndroidManifest.xml').decode('utf-8')
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')
               and int((re.search(r'-v(\d+)/', n) or [0, 0])[1]) < 30]
        if not res:
            return package, None
        out = os.path.join(res_root, name)
        shutil.rmtree(out, ignore_errors=True)
        macros = {}
        fractions = set()
        files = {}
        for n in res:
            data = aar.read(n)
            if n.endswith('.xml'):
                text = data.decode('utf-8')
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2).strip()
                for m in re.finditer(r'<dimen name="([^"]+)">[^<]*%</dimen>', text):
                    fractions.add(m.group(1))
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<fraction name="\1">\2</fraction>', text)
                text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                if '/values' not in n:
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = '\n'.join(line for line in text.split('\n') if 'android:lStar' not in line)
                files[n] = text
            else:
                files[n] = data
        for n, data in files.items():
            if isinstance(data, str):
                data = re.sub(r'@dimen/([A-Za-z0-9_.]+)', lambda m: ('@fraction/' if m.group(1) in fractions else '@dimen/') + m.group(1), data)
                data = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), data)
                data = data.encode('utf-8')
            dest = os.path.join(out, n)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as f:
                f.write(data)
        return package, os.path.join(out, 'res')


def add_lstar(path):
    """Puts android:lStar (API 31) back into the ColorStateListItem styleable of an R class:
    androidx.core reads R.styleable.ColorStateListItem_android_lStar, which aapt cannot make."""
    with open(path) as f:
        text = f.read()
    array = re.search(r'(int\[\] ColorStateListItem = \{)([^}]*)(\})', text)
    if not array or 'ColorStateListItem_android_lStar' in text:
        return
    ids = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
    index = len([i for i in ids if i < LSTAR])
    ids.insert(index, LSTAR)
    text = text[:array.start(2)] + '\n            ' + ', '.join('0x%08x' % i for i in ids) + '\n        ' + text[array.end(2):]
    text = re.sub(r'(int ColorStateListItem_\w+ = )(\d+);',
                  lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= index)) + ';', text)
    text = text.replace('public static final int[] ColorStateListItem = {',
                        'public static final int ColorStateListItem_android_lStar = %d;\n        '
                        'public static final int[] ColorStateListItem = {' % index, 1)
    with open(path, 'w') as f:
        f.write(text)


def main():
    classes = os.path.join(TARGET, 'classes')
    res_root = os.path.join(TARGET, 'aar-res')
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(classes, exist_ok=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages, res_dirs = [], []
    aar_dir = os.path.join(TARGET, 'aar')
    for aar in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        package, res = unpack_aar(os.path.join(aar_dir, aar), classes, res_root)
        if res:
            packages.append(package)
            res_dirs.append(res)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '-M', MANIFEST,
           '-S', os.path.join(ROOT, 'src/main/res')]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-I', FRAMEWORK, '-F', apk]
    if packages:
        cmd += ['--extra-packages', ':'.join(sorted(set(packages) - {PACKAGE}))]
    if subprocess.run(cmd).returncode:
        return 1
    for folder, _, names in os.walk(gen):
        for name in names:
            add_lstar(os.path.join(folder, name))
    config = os.path.join(classes, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (MANIFEST, apk, PACKAGE))


if __name__ == '__main__':
    sys.exit(main())

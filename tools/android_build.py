#!/usr/bin/env python3
"""Joins the Android libraries into the Maven build, in place of the Android Gradle plugin.

Run by Maven (generate-sources) from the project root. It
- unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes);
- compiles the app's resources with the libraries' ones through Debian's aapt into target/android/resources.ap_
  and writes the app's R (target/generated-sources/r);
- writes each library's R from its R.txt with the ids of the app's table (none for the packages whose R
  the project holds in src/main/java);
- writes com/android/tools/test_config.properties, which tells Robolectric where the manifest and resources are.
"""
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, "target")
APP_PACKAGE = "com.jalrilia.loanlockerbd"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
# R classes of these packages are part of the sources
OWN_R = {APP_PACKAGE, "androidx.cardview", "androidx.test.core", "androidx.test.ext.junit"}
# resource priority: libraries that others build on come later
ORDER = ["library-1.6.2", "materialish-progress", "signature-pad", "biometric", "library-1.2.4", "glide",
         "app-update", "core-common", "play-services-vision", "play-services-vision-common",
         "play-services-tasks", "play-services-basement", "material", "appcompat-1", "appcompat-resources",
         "constraintlayout", "cardview", "swiperefreshlayout", "recyclerview", "coordinatorlayout", "viewpager2",
         "transition", "drawerlayout", "dynamicanimation", "legacy-support-core-utils", "fragment", "activity",
         "vectordrawable-animated", "vectordrawable", "core-1", "lifecycle", "savedstate"]


def explode(aar_dir, kind):
    out = []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(TARGET, "aar-x", kind, name[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(dest)
        out.append(dest)
    return out


def unzip_classes(aar, classes_dir):
    jars = [os.path.join(aar, "classes.jar")]
    libs = os.path.join(aar, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith(".class"):
                        z.extract(member, classes_dir)


def rewritten_res(src, dest):
    """A copy of a res folder with the three rewrites that Android 10's aapt needs."""
    shutil.rmtree(dest, ignore_errors=True)
    for folder, _, files in os.walk(src):
        rel = os.path.relpath(folder, src)
        os.makedirs(os.path.join(dest, rel), exist_ok=True)
        for f in files:
            s, d = os.path.join(folder, f), os.path.join(dest, rel, f)
            if not f.endswith(".xml"):
                shutil.copyfile(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            if rel.split("-")[0] == "values":
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                              lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(d, "w", encoding="utf-8").write(text)
    return dest


def rank(aar):
    base = os.path.basename(aar)
    for i, prefix in enumerate(ORDER):
        if base.startswith(prefix):
            return i
    return len(ORDER)


def package_of(aar):
    manifest = open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8").read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def write_library_r(aars, symbols):
    out_root = os.path.join(TARGET, "generated-sources", "r")
    done = set(OWN_R)
    for aar in aars:
        r_txt = os.path.join(aar, "R.txt")
        if not os.path.isfile(r_txt):
            continue
        package = package_of(aar)
        if package in done:
            continue
        done.add(package)
        classes = {}
        for line in open(r_txt, encoding="utf-8"):
            parts = line.split(None, 3)
            if len(parts) < 4 or (parts[1], parts[2]) not in symbols:
                continue
            jtype, value = symbols[(parts[1], parts[2])]
            classes.setdefault(parts[1], []).append(f"        public static final {jtype} {parts[2]} = {value};")
        if not classes:
            continue
        body = "".join(f"    public static final class {t} {{\n" + "\n".join(lines) + "\n    }\n"
                       for t, lines in sorted(classes.items()))
        path = os.path.join(out_root, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w", encoding="utf-8").write(f"package {package};\n\npublic final class R {{\n{body}}}\n")


def main():
    main_aars = explode(os.path.join(TARGET, "aars", "main"), "main")
    test_aars = explode(os.path.join(TARGET, "aars", "test"), "test")
    for aar in main_aars:
        unzip_classes(aar, os.path.join(TARGET, "classes"))
    for aar in test_aars:
        unzip_classes(aar, os.path.join(TARGET, "test-classes"))

    res_args = ["-S", rewritten_res(os.path.join(ROOT, "src/main/res"), os.path.join(TARGET, "res-x", "app"))]
    # test AARs come last: their themes are needed by Robolectric's test activities only
    for aar in sorted(main_aars, key=rank) + test_aars:
        if os.path.isdir(os.path.join(aar, "res")):
            res_args += ["-S", rewritten_res(os.path.join(aar, "res"), os.path.join(TARGET, "res-x", os.path.basename(aar)))]
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    out = os.path.join(TARGET, "android")
    os.makedirs(gen)
    os.makedirs(out, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, *res_args,
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(out, "resources.ap_"), "--output-text-symbols", out]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    subprocess.run(cmd, check=True)

    symbols = {}
    for line in open(os.path.join(out, "R.txt"), encoding="utf-8"):
        jtype, rtype, name, value = line.rstrip("\n").split(" ", 3)
        symbols[(rtype, name)] = ("int[]" if jtype == "int[]" else "int", value)
    write_library_r(main_aars + test_aars, symbols)

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n"
                f"android_resource_apk={os.path.join(out, 'resources.ap_')}\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()

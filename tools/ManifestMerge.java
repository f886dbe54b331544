/*
 * Reads the app manifest at args[0], folds in each library's AndroidManifest.xml from args[2] on
 * by editing that one DOM in place, then writes it indented to args[1]. Missing permission tags go
 * just before the app's application element. A library component with a new resolved name is
 * copied whole; otherwise only its unmatched children join the existing one. Each copy passes
 * through importNode and fix, which resolve names, replace placeholders and strip tools
 * attributes.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Merges the libraries' manifests into the app's (run with `java ManifestMerge.java app out lib...`):
 * permissions and the application's components and meta-data are copied, a component named in several
 * manifests gets the children of each, relative class names become absolute, ${applicationId} is replaced
 * and tools: attributes are dropped.
 */
public class ManifestMerge {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed for getAttributeNS(ANDROID, ...): without namespace awareness every android:name
        // lookup reads empty and no duplicate is ever found.
        factory.setNamespaceAware(true);
        Document app = factory.newDocumentBuilder().parse(new File(args[0]));
        Element manifest = app.getDocumentElement();
        String appPackage = manifest.getAttribute("package");
        Element application = first(manifest, "application");

        // Library directories start at index 2, and one without an AndroidManifest.xml is skipped
        // silently.
        for (int i = 2; i < args.length; i++) {
            File file = new File(args[i], "AndroidManifest.xml");
            if (!file.exists()) {
                continue;
            }
            Element lib = factory.newDocumentBuilder().parse(file).getDocumentElement();
            String libPackage = lib.getAttribute("package");
            for (Element child : children(lib)) {
                // startsWith also takes tags such as uses-permission-sdk-23. A permission already
                // in the app, including one copied from an earlier library, is not added again.
                if (child.getTagName().startsWith("uses-permission") || child.getTagName().equals("permission")) {
                    if (find(manifest, child.getTagName(), name(child, libPackage)) == null) {
                        manifest.insertBefore(importNode(app, child, libPackage, appPackage), application);
                    }
                }
            }
            // A library manifest without an application element contributes only its permissions.
            Element libApplication = first(lib, "application");
            if (libApplication == null) {
                continue;
            }
            for (Element component : children(libApplication)) {
                // The library name is resolved first, so for package com.lib ".Foo" is looked up
                // as "com.lib.Foo". A second library naming the same component matches the copy
                // made from the first, whose name fix already made absolute.
                Element existing = find(application, component.getTagName(), name(component, libPackage));
                if (existing == null) {
                    application.appendChild(importNode(app, component, libPackage, appPackage));
                } else {
                    for (Element inner : children(component)) {
                        String innerName = inner.getAttributeNS(ANDROID, "name");
                        // Unnamed children such as intent-filter are appended every time. A named
                        // child is added only when the existing component has no child of that tag
                        // and name.
                        if (innerName.isEmpty() || find(existing, inner.getTagName(), innerName) == null) {
                            existing.appendChild(importNode(app, inner, libPackage, appPackage));
                        }
                    }
                }
            }
        }

        var transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(app), new StreamResult(new File(args[1])));
    }

    /**
     * Permission and meta-data names pass unchanged; others become absolute, so with package
     * com.lib both ".Foo" and "Foo" give "com.lib.Foo", while "a.Foo" stays as is.
     */
    static String name(Element element, String libPackage) {
        String name = element.getAttributeNS(ANDROID, "name");
        if (element.getTagName().equals("meta-data") || element.getTagName().startsWith("uses-permission")
                || element.getTagName().equals("permission")) {
            return name;
        }
        if (name.startsWith(".")) {
            return libPackage + name;
        }
        return name.contains(".") ? name : libPackage + "." + name;
    }

    static Element importNode(Document app, Element element, String libPackage, String appPackage) {
        Element copy = (Element) app.importNode(element, true);
        fix(copy, libPackage, appPackage);
        return copy;
    }

    /**
     * Runs over the whole copied subtree, so nested elements such as action get the same name
     * resolution; "android.intent.action.MAIN" has dots and stays unchanged.
     */
    static void fix(Element element, String libPackage, String appPackage) {
        if (element.hasAttributeNS(ANDROID, "name")) {
            element.setAttributeNS(ANDROID, "android:name", name(element, libPackage));
        }
        NamedNodeMap attributes = element.getAttributes();
        // Removals wait until after the loop, because removing from the live NamedNodeMap would
        // shift later indexes and skip attributes.
        List<Attr> drop = new ArrayList<>();
        for (int i = 0; i < attributes.getLength(); i++) {
            Attr attr = (Attr) attributes.item(i);
            // Drops both tools: attributes and the xmlns:tools declaration that binds that
            // namespace.
            if (TOOLS.equals(attr.getNamespaceURI()) || (attr.getName().startsWith("xmlns:") && TOOLS.equals(attr.getValue()))) {
                drop.add(attr);
            } else if (attr.getValue().contains("${applicationId}")) {
                // Every occurrence is replaced, so "${applicationId}.provider" becomes
                // "com.app.provider" when the app package is com.app.
                attr.setValue(attr.getValue().replace("${applicationId}", appPackage));
            }
        }
        for (Attr attr : drop) {
            element.removeAttributeNode(attr);
        }
        for (Element child : children(element)) {
            fix(child, libPackage, appPackage);
        }
    }

    static Element first(Element parent, String tag) {
        for (Element child : children(parent)) {
            if (child.getTagName().equals(tag)) {
                return child;
            }
        }
        return null;
    }

    static Element find(Element parent, String tag, String name) {
        for (Element child : children(parent)) {
            if (child.getTagName().equals(tag) && child.getAttributeNS(ANDROID, "name").equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns a snapshot of the element children only, skipping text and comments.
     */
    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                list.add((Element) node);
            }
        }
        return list;
    }
}

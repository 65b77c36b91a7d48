/**
 * Places the XML elements of this package's classes in one namespace, with local child elements
 * namespace-qualified too.
 */
@XmlSchema(namespace = "http://mvn-infix.sourceforge.net/pluginscommon/test/dummydirtree", elementFormDefault = XmlNsForm.QUALIFIED)
package com.quavedex.techworks.infix.pluginscommon.test.dummydirtree.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;

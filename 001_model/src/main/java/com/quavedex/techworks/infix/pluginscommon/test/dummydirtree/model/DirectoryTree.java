package com.quavedex.techworks.infix.pluginscommon.test.dummydirtree.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Root element <DirectoryTree>. FIELD access means JAXB reads and writes the fields directly and
 * bypasses the getters, so their lazy setup and defaults never run during marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "directory"
})
@XmlRootElement(name = "DirectoryTree")
public class DirectoryTree {

    // Each child is written as a repeated <Directory> element. JAXB does not enforce required
    // unless a schema is set, so an empty or null list is marshalled with no children and no
    // error.
    @XmlElement(name = "Directory", required = true)
    protected List<DirectoryTree.Directory> directory;

    /**
     * Gets the value of the directory property.
     * <p/>
     * <p/>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the directory property.
     * <p/>
     * <p/>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDirectory().add(newItem);
     * </pre>
     * <p/>
     * <p/>
     * <p/>
     * Objects of the following type(s) are allowed in the list
     * {@link DirectoryTree.Directory }
     *
     * @return List<DirectoryTree.Directory>
     */
    public List<DirectoryTree.Directory> getDirectory() {
        // Created on first access so callers never get null. After unmarshalling input with no
        // Directory children, the field stays null until this is called.
        if (directory == null) {
            directory = new ArrayList<DirectoryTree.Directory>();
        }
        return this.directory;
    }


    /**
     * <p>Java class for Node complex type.
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType name="Node">
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "Node")
    @XmlSeeAlso({
        // Registers the concrete subclasses so a context built from Node can bind them. Inside
        // DirectoryTree, File means the nested DirectoryTree.File, not java.io.File.
        File.class,
        DirectoryTree.Directory.class
    })
    public static abstract class Node {

        // Required in the schema, but the setter accepts null. A null name is marshalled with no
        // name attribute.
        @XmlAttribute(required = true)
        protected String name;

        /**
         * Gets the value of the name property.
         *
         * @return String
         */
        public String getName() {
            return name;
        }

        /**
         * Sets the value of the name property.
         *
         * @param value String
         */
        public void setName(String value) {
            this.name = value;
        }

    }


    /**
     * <p>Java class for Directory complex type.
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType name="Directory">
     *   &lt;complexContent>
     *     &lt;extension base="{http://mvn-infix.sourceforge.net/pluginscommon/test/dummydirtree}Node">
     *       &lt;sequence>
     *         &lt;element name="Directory" type="{http://mvn-infix.sourceforge.net/pluginscommon/test/dummydirtree}Directory" maxOccurs="unbounded" minOccurs="0"/>
     *         &lt;element name="File" type="{}File" maxOccurs="unbounded" minOccurs="0"/>
     *       &lt;/sequence>
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "Directory", propOrder = {
        "directory",
        "file"
    })
    public static class Directory
        extends Node {

        // The capitalised names must match the schema's element names. Because of propOrder, all
        // Directory children are written before any File children.
        @XmlElement(name = "Directory")
        protected List<DirectoryTree.Directory> directory;
        @XmlElement(name = "File")
        protected List<DirectoryTree.File> file;

        /**
         * Gets the value of the directory property.
         * <p/>
         * <p/>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the directory property.
         * <p/>
         * <p/>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getDirectory().add(newItem);
         * </pre>
         * <p/>
         * <p/>
         * <p/>
         * Objects of the following type(s) are allowed in the list
         * {@link DirectoryTree.Directory }
         *
         * @return List<DirectoryTree.Directory>
         */
        public List<DirectoryTree.Directory> getDirectory() {
            // Lazily created like the root list, so an unmarshalled leaf directory keeps a null
            // field until this is called.
            if (directory == null) {
                directory = new ArrayList<DirectoryTree.Directory>();
            }
            return this.directory;
        }

        /**
         * Gets the value of the file property.
         * <p/>
         * <p/>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the file property.
         * <p/>
         * <p/>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getFile().add(newItem);
         * </pre>
         * <p/>
         * <p/>
         * <p/>
         * Objects of the following type(s) are allowed in the list
         * {@link DirectoryTree.File }
         *
         * @return List<DirectoryTree.File>
         */
        public List<DirectoryTree.File> getFile() {
            if (file == null) {
                file = new ArrayList<DirectoryTree.File>();
            }
            return this.file;
        }

    }


    /**
     * <p>Java class for File complex type.
     * <p/>
     * <p>The following schema fragment specifies the expected content contained within this class.
     * <p/>
     * <pre>
     * &lt;complexType name="File">
     *   &lt;complexContent>
     *     &lt;extension base="{http://mvn-infix.sourceforge.net/pluginscommon/test/dummydirtree}Node">
     *       &lt;attribute name="Size" type="{http://www.w3.org/2001/XMLSchema}decimal" />
     *       &lt;attribute name="SizeUnit" type="{http://www.w3.org/2001/XMLSchema}token" default="KB" />
     *     &lt;/extension>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class File
        extends Node {

        /**
         * Optional. Null means the Size attribute is omitted. BigDecimal keeps the decimal text
         * exactly, so "1.50" keeps scale 2.
         */
        @XmlAttribute(name = "Size")
        protected BigDecimal size;
        /**
         * The adapter applies xs:token whitespace collapsing. For example, "  MB " is read as
         * "MB", and "K   B" is read as "K B".
         */
        @XmlAttribute(name = "SizeUnit")
        @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
        protected String sizeUnit;

        /**
         * Gets the value of the size property.
         *
         * @return BigDecimal
         */
        public BigDecimal getSize() {
            return size;
        }

        /**
         * Sets the value of the size property.
         *
         * @param value BigDecimal
         */
        public void setSize(BigDecimal value) {
            this.size = value;
        }

        /**
         * Gets the value of the sizeUnit property, which is 'KB' if not set.
         *
         * @return String
         */
        public String getSizeUnit() {
            // The schema default is applied only here and the field stays null. With FIELD access,
            // such a file is marshalled without a SizeUnit attribute rather than with "KB".
            // Calling setSizeUnit(null) restores the default.
            if (sizeUnit == null) {
                return "KB";
            } else {
                return sizeUnit;
            }
        }

        /**
         * Sets the value of the sizeUnit property.
         *
         * @param value String
         */
        public void setSizeUnit(String value) {
            this.sizeUnit = value;
        }

    }

}

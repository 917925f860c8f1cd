/*
 * Holds the options for generating persistence entities as one application-wide service, with each
 * option a public field that has a default and a plain getter and setter. The platform saves the
 * state by calling getState and restores it by passing a deserialized copy to loadState. Callers
 * reach the shared instance through getInstance, so any change made through a setter is seen by
 * every other caller.
 */
package com.intellij.jpa.generation;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.SettingsCategory;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Settings are written to other.xml with roaming disabled, so they are not synced to other
 * machines, and they can be exported under the Tools settings category.
 */
@State(name = "PersistenceGenerationSettings", category = SettingsCategory.TOOLS,
    exportable = true,
    storages = @Storage(value = "other.xml", roamingType = RoamingType.DISABLED)
)
public class GenerationSettings implements PersistentStateComponent<GenerationSettings> {
    /**
     * Returns the single application-level service instance, which the platform has already filled
     * from storage.
     */
    public static GenerationSettings getInstance() {
        return ApplicationManager.getApplication().getService(GenerationSettings.class);
    }

    /**
     * The defaults give an empty prefix and the suffix "Entity", so unless changed, only a suffix
     * is applied.
     */
    public String ENTITY_PREFIX = "";
    public String ENTITY_SUFFIX = "Entity";

    public boolean GENERATE_ANNOTATIONS = true;

    /**
     * This field is exposed through isGenerateSingleXml and setGenerateSingleXml, not through an
     * accessor named after the field.
     */
    public boolean GENERATE_XML = false;
    public boolean GENERATE_SEPARATE_XML = false;
    public boolean GENERATE_COLUMN_PROPERTIES = false;

    public boolean ADD_TO_UNIT = false;
    public boolean PREFER_PRIMITIVE_TYPES = true;

    public boolean GENERATE_DEFAULT_RELATIONSHIPS = false;

    public boolean ANNOTATE_FIELDS = true;

    @Override
    public GenerationSettings getState() {
        // Returning this hands the live object to the serializer, so whatever values the fields
        // hold at save time are what gets stored.
        return this;
    }

    @Override
    public void loadState(@NotNull GenerationSettings state) {
        // Copies the loaded values onto this existing instance rather than replacing it, so
        // callers already holding the service see the restored settings.
        XmlSerializerUtil.copyBean(state, this);
    }

    public boolean isAnnotateFields() {
        return ANNOTATE_FIELDS;
    }

    public void setAnnotateFields(boolean ANNOTATE_FIELDS) {
        this.ANNOTATE_FIELDS = ANNOTATE_FIELDS;
    }

    public String getEntityPrefix() {
        return ENTITY_PREFIX;
    }

    public void setEntityPrefix(String entityPrefix) {
        ENTITY_PREFIX = entityPrefix;
    }

    public String getEntitySuffix() {
        return ENTITY_SUFFIX;
    }

    public void setEntitySuffix(String entitySuffix) {
        ENTITY_SUFFIX = entitySuffix;
    }

    public boolean isGenerateAnnotations() {
        return GENERATE_ANNOTATIONS;
    }

    public void setGenerateAnnotations(boolean generateAnnotations) {
        GENERATE_ANNOTATIONS = generateAnnotations;
    }

    public boolean isGenerateSingleXml() {
        return GENERATE_XML;
    }

    public void setGenerateSingleXml(boolean generateXml) {
        GENERATE_XML = generateXml;
    }

    public boolean isGenerateSeparateXml() {
        return GENERATE_SEPARATE_XML;
    }

    public void setGenerateSeparateXml(boolean generateXml) {
        GENERATE_SEPARATE_XML = generateXml;
    }

    public boolean isGenerateColumnProperties() {
        return GENERATE_COLUMN_PROPERTIES;
    }

    public void setGenerateColumnProperties(boolean generateProps) {
        GENERATE_COLUMN_PROPERTIES = generateProps;
    }

    public boolean isAddToUnit() {
        return ADD_TO_UNIT;
    }

    public void setAddToUnit(boolean addToUnit) {
        ADD_TO_UNIT = addToUnit;
    }

    public boolean isPreferPrimitiveTypes() {
        return PREFER_PRIMITIVE_TYPES;
    }

    public void setPreferPrimitiveTypes(boolean preferPrimitiveTypes) {
        PREFER_PRIMITIVE_TYPES = preferPrimitiveTypes;
    }

    public boolean isGenerateDefaultRelationships() {
        return GENERATE_DEFAULT_RELATIONSHIPS;
    }

    public void setGenerateDefaultRelationships(boolean generateDefaultRelationships) {
        GENERATE_DEFAULT_RELATIONSHIPS = generateDefaultRelationships;
    }
}

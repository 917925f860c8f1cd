/*
 * Holds per-project code-generation settings as public mutable fields initialised to their
 * defaults. They cover entity, table and column naming templates, annotation and Lombok switches,
 * reverse-engineering name filters, repository method conditions, DTO and projection naming, and
 * mapper method names. Fields marked @Attribute are persisted by IntelliJ's XML serializer under
 * the given attribute names. The nested enums give display captions through toString or getters,
 * and some carry extra data such as prefixes, examples or case converters. toSourceLanguage and
 * ScaffoldingLanguage.fromSourceLanguage convert between the stored ScaffoldingLanguage choice and
 * the model's SourceLanguage.
 */
package com.intellij.jpa.jpb.model.config;

import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.core.pg.PgKeepClassMembers;
import com.intellij.jpa.jpb.model.model.SourceLanguage;
import com.intellij.jpa.jpb.model.util.NamingUtil;
import com.intellij.util.xmlb.annotations.Attribute;

import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectState implements PgKeepClassMembers {

    public static final String DEFAULT_JPA_STATE = "com.intellij.jpa.jpb.model.ui.toolwindow.state.DefaultJpaState";

    public FieldAccessModifier accessModifier = FieldAccessModifier.PRIVATE;

    public String entityNameTemplate = "";
    public String tableNameTemplate = "${className.underscore().toLowerCase()}";
    public String columnNameTemplate = "${fieldName.underscore().toLowerCase()}";

    public boolean generateJpaOnGetter = false;
    public boolean generateSerialVersionUID = false;
    public boolean generateTypeOnEntity = false;
    public boolean useConstantsForEntities = false;
    public boolean useBuilderSetters = false;
    public String singlePerProjectClass = "";
    public String singlePerProjectInterface = "";
    public String innerClass = "Constants";
    public boolean constantsOnColumnName = true;
    public boolean constantsOnEntityName = true;
    public boolean constantsOnTableName = true;
    public boolean isLombokGetterAndSetter = true;
    public boolean isLombokToString = false;
    public boolean isLombokOnlyExplicitlyIncluded = false;
    public boolean isLombokBuilder = false;
    public boolean isLombokAllArgsConstructor = false;
    public boolean isLombokNoArgsConstructor = false;
    public boolean useLazyOnToOneAssociations = false;
    public boolean reUseLazyOnToOneAssociations = true;
    @Attribute("unpluralizeTableName")
    public boolean unpluralizeTableName = true;
    @Attribute("mapReferencesToBasicType")
    public boolean mapReferencesToBasicType = false;
    @Attribute("reUseValidationAnnotation")
    public boolean reUseValidationAnnotation = true;
    @Attribute("commentSavingStrategy")
    public CommentSavingStrategy commentSavingStrategy = CommentSavingStrategy.IGNORE;


    /**
     * The four exclusion filters below start as null. They are the only String settings in this
     * class without a non-null default.
     */
    @Attribute("reExcludeTablePrefixes")
    @Nullable
    public String reExcludeTablePrefixes = null;
    @Attribute("reExcludeColumnPrefixes")
    @Nullable
    public String reExcludeColumnPrefixes = null;
    @Attribute("reExcludeTableSuffixes")
    @Nullable
    public String reExcludeTableSuffixes = null;
    @Attribute("reExcludeColumnSuffixes")
    @Nullable
    public String reExcludeColumnSuffixes = null;
    @Attribute("reReservedKeywordSuffix")
    @Nullable
    public String reReservedKeywordSuffix = "Field";
    @Attribute("reEnableCustomNamingAlgorithm")
    public Boolean reEnableCustomNamingAlgorithm = false;
    /**
     * The default holds source text for two functions, toEntityName and toAttributeName, each of
     * which returns its argument unchanged.
     */
    @Attribute("reCustomNamingAlgorithm")
    @Nullable
    public String reCustomNamingAlgorithm = "String toEntityName(String tableName) {\n    return tableName;\n}\nString toAttributeName(String columnName) {\n    return columnName;\n}";
    public ConstantGenerationStrategy generationStrategy = ConstantGenerationStrategy.SAME_CLASS;
    public NameCase indexCase = NameCase.LOWER;

    public ScaffoldingLanguage scaffoldingLanguage = ScaffoldingLanguage.ASK;
    /**
     * Starts as null, so getLastSelectedLanguage returns null until a value is stored here.
     */
    public ScaffoldingLanguage lastSelectedLanguage = null;

    /**
     * With the default ASK this returns null; only JAVA and Kotlin produce a SourceLanguage.
     */
    @Nullable
    public SourceLanguage getScaffoldingLanguage() {
        return toSourceLanguage(scaffoldingLanguage);
    }

    public SourceLanguage getLastSelectedLanguage() {
        return toSourceLanguage(lastSelectedLanguage);
    }

    public SourceLanguage toSourceLanguage(ScaffoldingLanguage scaffoldingLanguage) {
        // The null test must come before the switch, because switching on a null enum throws
        // NullPointerException. ASK is folded into the same null result.
        if (scaffoldingLanguage == ScaffoldingLanguage.ASK || scaffoldingLanguage == null) {
            return null;
        }

        switch (scaffoldingLanguage) {
            case JAVA: return SourceLanguage.JAVA;
            case Kotlin: return SourceLanguage.KOTLIN;
        }

        // Needed because a switch statement over an enum does not count as exhaustive, so the
        // method must still return after it.
        return null;
    }

    /**
     * Each default is built from a one-element Set holding a RepositoryConditionType ordinal,
     * rendered by toString and then passed to removeBrackets. For NONE, Set.of(0).toString() is
     * "[0]". The numbers depend on declaration order: SIMPLE is 3, and inserting a constant before
     * it would change that.
     */
    @Attribute("repositoryEqualityConditionTypes")
    public String repositoryEqualityConditionTypes =
            NamingUtil.removeBrackets(Set.of(RepositoryConditionType.NONE.ordinal()).toString());
    @Attribute("repositoryVerbConditionTypes")
    public String repositoryVerbConditionTypes =
            NamingUtil.removeBrackets(Set.of(RepositoryConditionType.SIMPLE.ordinal()).toString());
    @Attribute("repositoryOtherConditionTypes")
    public String repositoryOtherConditionTypes =
            NamingUtil.removeBrackets(Set.of(RepositoryConditionType.SIMPLE.ordinal()).toString());
    @Attribute("repositoryClassNamePostfix")
    public String repositoryClassNamePostfix = "Repository";
    // DTO related code
    @Attribute("dtoSerializableType")
    public int dtoSerializableType = 0;
    @Attribute("dtoClassNamePostfix")
    @Nullable
    public String dtoClassNamePostfix = "Dto";
    @Attribute("useLombokDto")
    public boolean useLombokDto = true;
    @Attribute("dtoCommentRegexp")
    public String dtoCommentRegexp = "DTO for (?:the )?\\{@link (?<entity>.*)\\}";
    /**
     * The greedy group keeps everything before the last listed suffix. For example, "PersonDto"
     * gives Person and "OrderViewDto" gives OrderView.
     */
    @Attribute("dtoNamePatternRegexp")
    public String dtoNamePatternRegexp = "(?<entity>.*)(?:Dto|DTO|VO|Vo|View|Request|Response|Browse|Edit)";
    /**
     * Once ${ENTITY_FQN} is replaced by a name, the text fits dtoCommentRegexp above, so the
     * entity can be read back from such a comment.
     */
    @Attribute("dtoClassComment")
    public String dtoClassComment = "DTO for {@link ${ENTITY_FQN}}";
    @Attribute("projectionClassNamePostfix")
    @Nullable
    public String projectionClassNamePostfix = "Info";
    /**
     * Works like the DTO patterns: a group named entity, a class comment that fits this regexp,
     * and a name pattern that strips suffixes. For example, "PersonInfo" gives Person.
     */
    @Attribute("projectionCommentRegexp")
    public String projectionCommentRegexp = "Projection for (?:the )?\\{@link (?<entity>.*)\\}";
    @Attribute("projectionNamePatternRegexp")
    public String projectionNamePatternRegexp = "(?<entity>.*)(?:Info|Prj|Projection|VO|Vo|View|Request|Browse)";
    @Attribute("projectionClassComment")
    public String projectionClassComment = "Projection for {@link ${ENTITY_FQN}}";
    @Attribute("entityViewClassNamePostfix")
    @Nullable
    public String entityViewClassNamePostfix = "View";
    @Attribute("mapperMethodToEntityPattern")
    public String mapperMethodToEntityPattern = "toEntity";
    @Attribute("mapperMethodToDtoPattern")
    public String mapperMethodToDtoPattern = "toDto";
    @Attribute("mapperMethodUpdatePattern")
    public String mapperMethodUpdatePattern = "partialUpdate";

    @Attribute("mappingCollectionMethodNamingStrategy")
    public MappingCollectionMethodNamingStrategy mappingCollectionMethodNamingStrategy = MappingCollectionMethodNamingStrategy.LIKE_SINGLE;

    /**
     * toString returns the fixed English caption, so constants display as text such as "Inner
     * class".
     */
    public enum ConstantGenerationStrategy {
        SAME_CLASS("Same class"), INNER_CLASS("Inner class"),
        CLASS_PER_PROJECT("Single class per project"),
        INTERFACE_PER_PROJECT("Single interface per project"),
        SINGLE_PER_UNIT("Single class per persistence unit");

        private final String text;
        ConstantGenerationStrategy(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Captions come from JpaModelBundle and are looked up once, when the enum class initialises
     * its constants; toString then returns the stored text.
     */
    public enum CommentSavingStrategy {

        ANNOTATION(JpaModelBundle.message("comment.saving.strategy.annotation")),
        JAVA_DOC(JpaModelBundle.message("comment.saving.strategy.javaDoc")),
        IGNORE(JpaModelBundle.message("comment.saving.strategy.ignore"));

        private final String caption;

        CommentSavingStrategy(String caption) {
            this.caption = caption;
        }

        @Override
        public String toString() {
            return caption;
        }
    }

    /**
     * Does not override toString. The caption and a sample method name such as
     * "personsToPersonDtos" are read through their getters instead.
     */
    public enum MappingCollectionMethodNamingStrategy {
        LIKE_SINGLE(JpaModelBundle.message("mapper.naming.options.singular"), "personToPersonDto"),
        PLURALIZE(JpaModelBundle.message("mapper.naming.options.plural"), "personsToPersonDtos"), // Pluralize
        COLLECTION_TYPE(JpaModelBundle.message("mapper.naming.options.collection"), "personListToPersonDtoList");

        private final String caption;

        private final String example;

        MappingCollectionMethodNamingStrategy(String caption, String example) {
            this.caption = caption;
            this.example = example;
        }

        public String getExample() {
            return example;
        }

        public String getCaption() {
            return caption;
        }
    }

    /**
     * getConverter supplies the case function to apply; for example, UPPER turns "idx_name" into
     * "IDX_NAME". toString gives the short caption.
     */
    public enum NameCase {
        LOWER("lower", String::toLowerCase),
        UPPER("upper", String::toUpperCase);

        private final String caption;
        private final Function<String, String> converter;

        NameCase(String caption, Function<String, String> converter) {
            this.caption = caption;
            this.converter = converter;
        }

        public Function<String, String> getConverter() {
            return converter;
        }

        @Override
        public String toString() {
            return caption;
        }
    }

    /**
     * Each constant pairs a localized caption with an optional prefix and postfix, both empty
     * unless a constructor sets them. For example, NONE has neither, EQUALS has only "Equals", and
     * IS_ING has "Is" plus "ing".
     */
    public enum RepositoryConditionType {
        NONE(JpaModelBundle.message("RepositoryConditionType.NONE")),
        IS(JpaModelBundle.message("RepositoryConditionType.IS"), "Is"),
        EQUALS(JpaModelBundle.message("RepositoryConditionType.EQUALS"), "Equals"),
        SIMPLE(JpaModelBundle.message("RepositoryConditionType.SIMPLE"), "", "s"),
        ING_POSTFIX(JpaModelBundle.message("RepositoryConditionType.ING_POSTFIX"), "", "ing"),
        IS_ING(JpaModelBundle.message("RepositoryConditionType.IS_ING"), "Is", "ing");

        @Nls
        private final String caption;

        private String prefix = "";

        private String postfix = "";

        /**
         * Scans the constants in declaration order, comparing localized captions without regard to
         * case, so the first match wins. A null or unknown caption gives null, since
         * equalsIgnoreCase(null) is false.
         */
        public static RepositoryConditionType getByCaption(@Nls String caption) {
            for (RepositoryConditionType operationType : RepositoryConditionType.values()) {
                if (operationType.caption.equalsIgnoreCase(caption)) {
                    return operationType;
                }
            }

            return null;
        }

        RepositoryConditionType(@Nls String caption) {
            this.caption = caption;
        }

        RepositoryConditionType(@Nls String caption, String prefix) {
            this.caption = caption;
            this.prefix = prefix;
        }

        RepositoryConditionType(@Nls String caption, String prefix, String postfix) {
            this.caption = caption;
            this.prefix = prefix;
            this.postfix = postfix;
        }

        public String getPrefix() {
            return prefix;
        }

        public String getPostfix() {
            return postfix;
        }

        @Override
        public @Nls String toString() {
            return caption;
        }
    }

    public enum SerializableType {
        Serializable(JpaModelBundle.message("SerializableType.Serializable")),
        SerializableWithVersionUID(JpaModelBundle.message("SerializableType.SerializableWithVersionUID")),
        NoSerializable(JpaModelBundle.message("SerializableType.NoSerializable"));

        @Nls
        private final String caption;

        SerializableType(@Nls String caption) {
            this.caption = caption;
        }

        @Override
        public @Nls String toString() {
            return caption;
        }

        /**
         * Maps a position in declaration order to a constant; for example, 2 gives NoSerializable.
         * Any out-of-range value, such as -1 or 3, falls back to Serializable instead of throwing.
         */
        public static @NotNull SerializableType findItemByOrder(int order) {
            SerializableType[] values = SerializableType.values();
            if (order >= 0 && order < values.length) {
                return values[order];
            }

            return SerializableType.Serializable;
        }
    }

    /**
     * Only JAVA and Kotlin map to and from SourceLanguage, and ASK has no counterpart. toString
     * gives the display name, such as "Always Ask".
     */
    public enum ScaffoldingLanguage {
        JAVA("Java"),
        Kotlin("Kotlin"),
        ASK("Always Ask");

        private final String name;

        ScaffoldingLanguage(String name) {
            this.name = name;
        }

        @Nullable
        public static ScaffoldingLanguage fromSourceLanguage(@Nullable SourceLanguage sourceLanguage) {
            // Checked first because switching on null throws. A SourceLanguage other than JAVA or
            // KOTLIN also ends in null after the switch.
            if (sourceLanguage == null) {
                return null;
            }

            switch (sourceLanguage) {
                case JAVA: return JAVA;
                case KOTLIN: return Kotlin;
            }

            return null;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

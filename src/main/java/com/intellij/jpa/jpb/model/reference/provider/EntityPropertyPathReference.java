/*
 * Builds one reference per dot-separated segment of an entity property path written in an XML
 * attribute value, such as "customer.address.city", and resolves each segment by walking property
 * types from the entity class. createArray splits the path into per-segment text ranges and gives
 * each reference its segment index. resolve then follows the path from the entity class up to that
 * index, using SearchHelper and EntityUtil. Completion resolves the attribute text before the last
 * dot to find the class whose fields to offer, and the CollectionStrategy picks whether
 * single-valued fields, collection-valued fields or both are offered.
 */
package com.intellij.jpa.jpb.model.reference.provider;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.jpa.jpb.model.complition.ClassPropertyCompletionHelper;
import com.intellij.jpa.jpb.model.complition.JpbLookupElements;
import com.intellij.jpa.jpb.model.core.msg.JpaModelBundle;
import com.intellij.jpa.jpb.model.util.EntityUtil;
import com.intellij.jpa.jpb.model.util.NamingUtil;
import com.intellij.jpa.jpb.model.util.SearchHelper;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityPropertyPathReference extends PsiReferenceBase<XmlAttributeValue> implements EmptyResolveMessageProvider {

    /**
     * Used as the type token for toArray, so an empty list still yields an array of this type.
     */
    public static final EntityPropertyPathReference[] EMPTY_ARRAY = new EntityPropertyPathReference[0];

    final private String entityClassName;
    final private String propertyPath;
    /**
     * Index of the path segment this reference covers; it equals that segment's position in the
     * result of splitting the path on dots.
     */
    final private int propertyIndex;
    /**
     * Only affects completion, where it selects which annotated fields collectFields offers.
     */
    final private CollectionStrategy collectionProperty;

    /**
     * NO offers single-valued fields, ONLY offers collection-valued and reference fields, and ALL
     * offers both groups.
     */
    public enum CollectionStrategy {
        NO, ONLY, ALL
    }

    public EntityPropertyPathReference(
            String entityClassName,
            @Nullable String propertyPath,
            int index,
            TextRange textRange,
            XmlAttributeValue element,
            boolean soft,
            CollectionStrategy collectionStrategy
    ) {
        super(element, textRange, soft);
        this.entityClassName = entityClassName;
        this.propertyPath = propertyPath;
        this.propertyIndex = index;
        this.collectionProperty = collectionStrategy;
    }

    public static EntityPropertyPathReference[] createArray(
            PsiClass cls,
            String propertyPath,
            XmlAttributeValue element,
            boolean soft,
            CollectionStrategy collectionStrategy
    ) {
        return createArray(cls.getQualifiedName(), propertyPath, element, soft, collectionStrategy);
    }

    public static EntityPropertyPathReference[] createArray(
            String entityQname,
            String propertyPath,
            XmlAttributeValue element,
            boolean soft,
            CollectionStrategy collectionStrategy
    ) {
        List<EntityPropertyPathReference> references = new ArrayList<>();
        // An empty or null path still gets one reference with an empty range, so completion can
        // run on an empty attribute; that reference never resolves.
        if (StringUtils.isEmpty(propertyPath)) {
            references.add(new EntityPropertyPathReference(entityQname, propertyPath, 0, new TextRange(0, 0), element, soft, collectionStrategy));
            return references.toArray(EMPTY_ARRAY);
        }
        int pos = -1;
        int level = 0;
        // Each pass covers the segment between the previous dot at pos and the next dot at newPos.
        // For "a.b" the first pass gives range (1,2) at level 0, and the second finds no more dots
        // and gives range (3,4) at level 1.
        do {
            int newPos = propertyPath.indexOf('.', pos + 1);
            // ranges are shifted by one to skip the opening quote of the attribute value
            TextRange textRange = null;
            // Empty segments, as between the dots of "a..b", get no reference, yet level still
            // advances so later indexes keep matching the split result. A trailing dot, as in
            // "a.", yields the empty range (3,3) at level 1, a place for completion after the dot.
            if (newPos - 1 >= pos + 1) {
                textRange = new TextRange(pos + 2, newPos + 1);
            } else if (newPos == -1) {
                textRange = new TextRange(pos + 2, propertyPath.length() +  1);
            }
            if (textRange != null) {
                EntityPropertyPathReference ref = new EntityPropertyPathReference(entityQname, propertyPath, level, textRange, element, soft, collectionStrategy);
                references.add(ref);
            }
            level++;
            pos = newPos;
        } while (pos >= 0);

        return references.toArray(EMPTY_ARRAY);
    }

    @Override
    public @Nullable PsiElement resolve() {
        if (StringUtils.isEmpty(propertyPath)) {
            return null;
        }

        return resolveMember(propertyPath, entityClassName, propertyIndex);
    }

    /**
     * Walks the path from the entity class, taking each segment's property and then moving to its
     * declared type. With indexToStop it returns the member at that segment, or null if it is
     * absent; without it, it returns the last segment's member. Any class or type name that cannot
     * be found ends the walk with null.
     */
    private PsiMember resolveMember(
            String path,
            String entity,
            @Nullable Integer indexToStop
    ) {
        Project project = myElement.getProject();
        SearchHelper searchHelper = SearchHelper.getInstance(project);
        String[] properties = path.split("\\.");

        if (properties.length == 0) {
            return null;
        }

        PsiClass currentClass = searchHelper.findClass(entity);
        PsiMember member = null;
        for (int i = 0; i < properties.length; i++) {
            String property = properties[i];

            if (currentClass == null) {
                return null;
            }
            member = EntityUtil.getProperty(currentClass, property);
            if (indexToStop != null && i == indexToStop) {
                return member;
            }

            String className = EntityUtil.getPropertyTypeName(currentClass, property);
            if (className == null) {
                return null;
            }
            // The last segment's type is never looked up, so a path ending in a property whose
            // type is not a known class still resolves.
            if (i < properties.length - 1) {
                PsiClass typeClass = searchHelper.findClass(className);
                if (typeClass == null) {
                    return null;
                }
                currentClass = typeClass;
            }
        }

        // Reached with a stop index only when that index lies past the split segments, as for the
        // empty segment after a trailing dot, which therefore does not resolve.
        return indexToStop != null ? null : member;
    }

    @Override
    public Object @NotNull [] getVariants() {
        // The whole attribute text is used. For "customer.addr" the path start is "customer", and
        // variants come from that property's type; with no dot they come from the entity class
        // itself.
        String prefix = myElement.getValue();

        String pathStart = extractPathStart(prefix);
        String entityForVariants = entityClassName;
        if (pathStart != null) {
            PsiMember member = resolveMember(pathStart, entityClassName, null);
            if (member != null) {
                String resolvedClassName = EntityUtil.getPropertyTypeName(member);
                if (resolvedClassName != null) {
                    entityForVariants = resolvedClassName;
                }
            }
        }

        SearchHelper searchHelper = SearchHelper.getInstance(myElement.getProject());
        PsiClass psiClass = searchHelper.findClass(entityForVariants);
        if (psiClass != null) {
            return ArrayUtil.toObjectArray(collectVariants(psiClass));
        }

        return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public @NotNull String getUnresolvedMessagePattern() {
        String shortClassName = NamingUtil.getShortClassName(entityClassName);
        // The message shows the full path rather than only this reference's segment.
        return JpaModelBundle.message("EntityPropertyPathReference.inspection.unresolvedMessagePattern", propertyPath, shortClassName);
    }

    private List<Object> collectVariants(PsiClass resolvedClass) {
        List<Object> variants = new ArrayList<>();
        List<PsiField> fields = collectFields(resolvedClass);

        for (PsiField field : fields) {
            String typeText = ClassPropertyCompletionHelper.getFieldType(field);
            LookupElement element = JpbLookupElements.element(field.getName(), typeText);
            variants.add(element);
        }

        return variants;
    }

    private static @Nullable String extractPathStart(String prefix) {
        int pos = prefix.lastIndexOf('.');

        return pos < 0 ? null : prefix.substring(0, pos);
    }

    /**
     * Recurses up the superclass chain first, so inherited fields come before the class's own
     * fields in the result.
     */
    private List<PsiField> collectFields(PsiClass psiClass) {
        List<PsiField> result = new ArrayList<>();
        PsiClass parentClass = psiClass.getSuperClass();
        if (parentClass != null) {
            result.addAll(collectFields(parentClass));
        }

        if ((collectionProperty == CollectionStrategy.NO || collectionProperty == CollectionStrategy.ALL)) {
            result.addAll(EntityUtil.getAnnotatedSingleFields(psiClass));
        }

        if (collectionProperty == CollectionStrategy.ONLY || collectionProperty == CollectionStrategy.ALL) {
            result.addAll(EntityUtil.getAnnotatedMultiFields(psiClass));
            result.addAll(EntityUtil.collectAllReferenceFields(psiClass));
        }

        return result;
    }

    @Override
    public boolean isSoft() {
        // A path starting with "+" is treated as soft, so failing to resolve it is not reported as
        // an error.
        return super.isSoft() || (propertyPath != null && propertyPath.startsWith("+"));
    }
}

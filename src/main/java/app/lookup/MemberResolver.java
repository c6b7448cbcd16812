/*
 * Lookup functions for a LazyMemberScope, one behaviour per kind, each taking a member name. Kind
 * 0 turns a field into a property, kind 1 collects declared methods, kind 2 merges the declared
 * functions with inherited ones, and any other kind merges the field property with inherited
 * properties. Kinds 0 and 1 defer to the parent scope when there is one, and otherwise read this
 * scope's member index. Kind 2 builds on scope.functionLookup and the last kind on
 * scope.fieldLookup, so results from those lookups flow into the merging stages.
 */
package app.lookup;

import app.telmetia.AppDataUsageDao;
import app.database.migrations.ViewUtilsBase;
import app.map.FieldProperty;
import app.map.MethodMember;
import app.ui.compose.AnnotationSet;
import app.ui.compose.ResolverComponents;

import builtins.BuiltIns;
import builtins.UnsignedTypes;

import callables.CallableMember;

import checking.TypeChecker;
import checking.TypeCheckers;

import collections.CollectionOps;
import collections.EmptyList;

import descriptors.DeclarationOwner;
import descriptors.MemberVisibility;
import descriptors.PropertyMember;

import functions.OneArgFunction;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import lambdas.InitializerLambda;

import modules.ModuleUtils;

import naming.Identifier;

import reflection.ReflectArrayType;
import reflection.ReflectClassifierType;
import reflection.ReflectField;
import reflection.ReflectMethod;
import reflection.ReflectPrimitiveType;
import reflection.ReflectType;
import reflection.ReflectWildcardType;

import resolution.DescriptorUtils;
import resolution.OverrideSelector;

import resolving.ResolverContext;

import runtime.Checks;
import runtime.FunctionBase;

import support.ComposeHelper;
import support.SharedHelpers;

import types.NullabilityChecks;
import types.TypeChecks;
import types.TypeRef;

import typing.TypeAttributes;

import utils.CollectionUtils;

import visibility.VisibilityMapper;

public final class MemberResolver extends FunctionBase implements OneArgFunction
{
    /**
     * Selects the branch of invoke. Every branch works on the same scope.
     */
    public final int kind;
    public final LazyMemberScope scope;

    public MemberResolver(LazyMemberScope scope, int i)
    {
        super(1);
        this.kind = i;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p0)
    {
        LazyMemberScope scope = this.scope;
        switch(this.kind)
        {
            case 0:
            {
                Identifier name = (Identifier)p0;
                Checks.checkParameter(name, "name");
                LazyMemberScope parent = scope.parentScope;
                PropertyMember property;
                // With a parent scope the lookup is answered there, and this scope's own member
                // index is not consulted.
                if(parent != null)
                {
                    property = (PropertyMember)parent.fieldLookup.invoke(name);
                }
                else
                {
                    ReflectField field = ((MemberIndex)scope.memberIndex.invoke()).findField(name);
                    if(field != null)
                    {
                        Field member = field.member;
                        // Enum constants are not turned into properties; they fall through and
                        // yield null.
                        if(!member.isEnumConstant())
                        {
                            // The property is mutable exactly when the field is not final. The
                            // last create argument is true only for fields that are both static
                            // and final.
                            boolean mutable = !Modifier.isFinal(((Field)field.getMember()).getModifiers());
                            ResolverContext context = scope.context;
                            AnnotationSet annotations = ComposeHelper.annotationsOf(context, field);
                            DeclarationOwner owner = scope.owner();
                            MemberVisibility visibility = VisibilityMapper.convert(field.getVisibility());
                            Identifier fieldName = field.getName();
                            ResolverComponents components = (ResolverComponents)context.context;
                            FieldProperty fieldProperty = FieldProperty.create(owner, annotations, visibility, mutable, fieldName, components.sourceFactory.sourceOf(field),
                                    Modifier.isFinal(((Field)field.getMember()).getModifiers()) && Modifier.isStatic(((Field)field.getMember()).getModifiers()));
                            fieldProperty.initialize(null, null, null, null);
                            Type genericType = member.getGenericType();
                            Checks.checkExpression(genericType, "member.genericType");
                            boolean isClass = genericType instanceof Class;
                            Class typeClass;
                            ReflectType javaType;
                            // Wraps the Java type by its shape, checked in this order: primitive
                            // classes, then arrays (a GenericArrayType or an array Class), then
                            // wildcards, and every other type as a classifier. For example,
                            // int.class gives a primitive type, String[].class an array type, and
                            // a parameterized List<String> a classifier type.
                            if(isClass && (typeClass = (Class)genericType).isPrimitive())
                            {
                                javaType = new ReflectPrimitiveType(typeClass);
                            }
                            else
                            {
                                javaType = !(genericType instanceof GenericArrayType) && (!isClass || !((Class)genericType).isArray())
                                        ? genericType instanceof WildcardType ? new ReflectWildcardType((WildcardType)genericType) : new ReflectClassifierType(genericType)
                                        : new ReflectArrayType(genericType);
                            }
                            TypeAttributes attributes = ViewUtilsBase.createConfig(2, false, null, 7);
                            TypeRef resolvedType = ((AppDataUsageDao)context.towerFlow).resolve(javaType, attributes);
                            if((BuiltIns.isPrimitiveType(resolvedType) || BuiltIns.isStringType(resolvedType)) && Modifier.isFinal(((Field)field.getMember()).getModifiers()))
                            {
                                Modifier.isStatic(((Field)field.getMember()).getModifiers());
                            }
                            EmptyList emptyList = EmptyList.INSTANCE;
                            // The resolved type is set with empty type-parameter and
                            // context-receiver lists, and with the scope's dispatch receiver.
                            fieldProperty.setType(resolvedType, emptyList, scope.dispatchReceiver(), null, emptyList);
                            property = fieldProperty;
                            TypeRef type = fieldProperty.getType();
                            if(type == null)
                            {
                                DescriptorUtils.reportNull(67);
                                throw null;
                            }
                            int flags = DescriptorUtils.flags;
                            // Only non-variable properties whose type is not an error type can get
                            // a constant initializer.
                            if(!fieldProperty.variable && !TypeChecks.isError(type))
                            {
                                // Nullable and primitive types go straight to the initializer. A
                                // non-null, non-primitive type qualifies only if it equals String,
                                // Number or Any, or is unsigned. For example, a non-variable
                                // String field gets an initializer, while a List-typed field is
                                // returned without one.
                                if(!NullabilityChecks.isNullable(type))
                                {
                                    BuiltIns builtIns = ModuleUtils.builtInsOf(property);
                                    if(!BuiltIns.isPrimitiveType(type))
                                    {
                                        TypeChecker checker = TypeCheckers.standard;
                                        // Only fields of the checked constant types get an initializer
                                        if(!checker.equalTypes(builtIns.getStringType(), type) && !checker.equalTypes(builtIns.getBuiltInClass("Number").getDefaultType(), type)
                                                && !checker.equalTypes(builtIns.getAnyType(), type) && !UnsignedTypes.isUnsignedType(type))
                                        {
                                            components.cache.getClass();
                                            return property;
                                        }
                                    }
                                }
                                // The initializer is given as a lambda over scope, field and
                                // property, so no value is computed at this point.
                                fieldProperty.setConstantInitializer(null, new InitializerLambda(1, scope, field, property));
                            }
                            components.cache.getClass();
                            return property;
                        }
                    }
                    // Reached when no field has this name or the field is an enum constant.
                    property = null;
                }
                return property;
            }
            case 1:
            {
                Identifier name = (Identifier)p0;
                Checks.checkParameter(name, "name");
                LazyMemberScope parent = scope.parentScope;
                Collection collection;
                if(parent != null)
                {
                    collection = (Collection)parent.functionLookup.invoke(name);
                }
                else
                {
                    // Each method found under the name is resolved and kept only if the scope
                    // treats it as visible. addExtraFunctions can then add to the same list before
                    // it is returned.
                    ArrayList list = new ArrayList<>();
                    for(ReflectMethod method : (Collection<ReflectMethod>)((MemberIndex)scope.memberIndex.invoke()).findMethods(name))
                    {
                        MethodMember function = scope.resolveMethod(method);
                        if(scope.isVisible(function))
                        {
                            ((ResolverComponents)scope.context.context).cache.getClass();
                            list.add(function);
                        }
                    }
                    scope.addExtraFunctions(name, list);
                    collection = list;
                }
                return collection;
            }
            case 2:
            {
                Identifier name = (Identifier)p0;
                Checks.checkParameter(name, "name");
                // The LinkedHashSet drops duplicates and keeps first-seen order while groups are
                // replaced below.
                LinkedHashSet linkedHashSet = new LinkedHashSet<>((Collection)scope.functionLookup.invoke(name));
                LinkedHashMap linkedHashMap = new LinkedHashMap<>();
                Iterator iterator = linkedHashSet.iterator();
                // Group the functions by signature
                while(iterator.hasNext())
                {
                    Object next = iterator.next();
                    // Functions with equal signature keys land in the same group and compete for
                    // one slot.
                    String signature = SharedHelpers.signatureOf((CallableMember)next, 2);
                    Object group = linkedHashMap.get(signature);
                    if(group == null)
                    {
                        group = new ArrayList<>();
                        linkedHashMap.put(signature, group);
                    }
                    ((List)group).add(next);
                }
                for(List list : (Collection<List>)linkedHashMap.values())
                {
                    // Groups of one are kept as they are. In a larger group, the whole group is
                    // removed and only the members OverrideSelector picks as most specific are
                    // re-added, at the end of the set. For example, two functions with one
                    // signature shrink to whatever the selector keeps.
                    if(list.size() != 1)
                    {
                        Collection selected = OverrideSelector.selectMostSpecific(list, ServiceContext.selector);
                        linkedHashSet.removeAll(list);
                        linkedHashSet.addAll(selected);
                    }
                }
                // Inherited functions are added only after the declared ones are deduplicated, and
                // the enhancer then processes the whole set into a list.
                scope.addInheritedFunctions(linkedHashSet, name);
                ResolverContext context = scope.context;
                return CollectionOps.toList(((ResolverComponents)context.context).enhancer.enhance(context, linkedHashSet));
            }
            default:
            {
                Identifier name = (Identifier)p0;
                Checks.checkParameter(name, "name");
                ArrayList list = new ArrayList<>();
                // When no field matches, nothing is added, so the list can start empty and hold
                // only inherited properties.
                CollectionUtils.addIfNotNull(list, scope.fieldLookup.invoke(name));
                scope.addInheritedProperties(name, list);
                List result;
                // For owners of kind 5 the list is returned without passing through the enhancer;
                // every other owner's list is enhanced first.
                if(DescriptorUtils.isKind(scope.owner(), 5))
                {
                    result = CollectionOps.toList(list);
                }
                else
                {
                    ResolverContext context = scope.context;
                    result = CollectionOps.toList(((ResolverComponents)context.context).enhancer.enhance(context, list));
                }
                return result;
            }
        }
    }
}

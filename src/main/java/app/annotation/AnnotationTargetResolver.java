/*
 * Maps a module to the type of the default member of its built-in target annotation class, used as
 * a shared one-argument function through INSTANCE.
 */
package app.annotation;

import descriptors.AnnotationDescriptor;
import descriptors.TypedDescriptor;

import errors.ErrorTypeKind;
import errors.ErrorUtils;

import functions.Function1;

import jvm.Intrinsics;
import jvm.Lambda;

import modules.ModuleDescriptor;

import names.AnnotationNames;

import types.KotlinType;

import util.ContextFlags;

public final class AnnotationTargetResolver extends Lambda implements Function1 {
    public static final AnnotationTargetResolver INSTANCE = new AnnotationTargetResolver(1);

    @Override
    public final Object invoke(Object obj) {
        ModuleDescriptor module = (ModuleDescriptor) obj;
        Intrinsics.checkNotNullParameter(module, "module");
        // If the descriptor is null the type is null too, and either null ends in an error type of
        // the unmapped-target kind, so callers always get a non-null type.
        AnnotationDescriptor annotationDescriptor = ContextFlags.findParameterByName(AnnotationMemberNames.DEFAULT_MEMBER, module.getBuiltIns().getClassByName(AnnotationNames.TARGET));
        KotlinType type = annotationDescriptor != null ? ((TypedDescriptor) annotationDescriptor).getType() : null;
        return type == null ? ErrorUtils.createErrorType(ErrorTypeKind.UNMAPPED_ANNOTATION_TARGET_TYPE) : type;
    }

    public AnnotationTargetResolver(int i) {
        super(i);
    }
}

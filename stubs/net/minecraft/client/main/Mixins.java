// Part of the stand-in client (not part of the mod): applies a client mixin the plain way. The
// @Mixin target is read from the class file with ASM, since that annotation is not kept at run
// time; each @Inject(at = @At("TAIL")) handler is then run on an instance of the mixin class after
// the target method's own body, with the same arguments and a CallbackInfo.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
	private static final Map<String, List<Handler>> TAILS = new HashMap<>();

	private Mixins() {
	}

	public static void apply(String mixinClassName) throws IOException, ReflectiveOperationException {
		String target = readTarget(mixinClassName);
		Class<?> mixinClass = Class.forName(mixinClassName);
		Object mixin = mixinClass.getDeclaredConstructor().newInstance();
		for (Method method : mixinClass.getDeclaredMethods()) {
			Inject inject = method.getAnnotation(Inject.class);
			if (inject == null) {
				continue;
			}
			if (!Arrays.stream(inject.at()).allMatch(at -> at.value().equals("TAIL"))) {
				throw new IllegalStateException("Only TAIL injections are applied: " + method);
			}
			method.setAccessible(true);
			for (String targetMethod : inject.method()) {
				TAILS.computeIfAbsent(target + "#" + targetMethod, key -> new ArrayList<>()).add(new Handler(mixin, method));
			}
		}
	}

	/**
	 * Called by a target method as its last statement.
	 */
	public static void tail(Object target, String method, Object... arguments) {
		for (Handler handler : TAILS.getOrDefault(target.getClass().getName() + "#" + method, List.of())) {
			Object[] withInfo = Arrays.copyOf(arguments, arguments.length + 1);
			withInfo[arguments.length] = new CallbackInfo(method, false);
			try {
				handler.method().invoke(handler.mixin(), withInfo);
			} catch (IllegalAccessException exception) {
				throw new IllegalStateException(exception);
			} catch (InvocationTargetException exception) {
				throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
			}
		}
	}

	private static String readTarget(String mixinClassName) throws IOException {
		ClassNode node = new ClassNode();
		try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(mixinClassName.replace('.', '/') + ".class")) {
			if (in == null) {
				throw new IOException("No class file for mixin " + mixinClassName);
			}
			new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
		}
		for (AnnotationNode annotation : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
			if (annotation.desc.equals(Type.getDescriptor(Mixin.class))) {
				for (int i = 0; i < annotation.values.size(); i += 2) {
					if (annotation.values.get(i).equals("value")) {
						return ((Type) ((List<?>) annotation.values.get(i + 1)).get(0)).getClassName();
					}
				}
			}
		}
		throw new IOException("No @Mixin target in " + mixinClassName);
	}

	private record Handler(Object mixin, Method method) {
	}
}

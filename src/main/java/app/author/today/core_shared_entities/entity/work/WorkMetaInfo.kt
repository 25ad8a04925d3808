package app.author.today.core_shared_entities.entity.work
